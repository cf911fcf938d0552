/*
 * Recomputes the downloads tab badge on each change. The count is the number of entries in
 * App.downloadsLiveData, plus one when the changed object is still an active download, and the
 * result is shown on the downloads navigation item.
 */
package app.main;

import app.gallery.model.DownloadedLiveDataObject;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.main.MainActivity;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class DownloadCountObserver implements Observer<DownloadedLiveDataObject> {
    public final MainActivity activity;

    public DownloadCountObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(DownloadedLiveDataObject object) {
        Objects.requireNonNull(activity);
        int badgeCount = 0;

        // An unset queue value counts as zero.
        if (App.downloadsLiveData.getValue() != null)
            badgeCount += App.downloadsLiveData.getValue().size();

        // Progress below 100 and neither deleted nor canceled means it still runs; e.g. queue of
        // 2 plus this gives 3.
        if (object != null && object.getProgress() < 100 && !object.getCurrentDownloadObject().isDeleted && !object.getCurrentDownloadObject().isCanceled)
            badgeCount++;

        activity.showBadge(R.id.navigation_downloads, badgeCount);
    }
}
