/*
 * On an update broadcast, copies the incoming download's id onto the activity's current download.
 * It then resets progress to 0 in both the processing fragment and App.resultsLiveData.
 */
package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.download.callbacks.ProcessingFilesFragment;
import app.gallery.model.DownloadedLiveDataObject;

import com.example.savefromNew.App;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.main.MainActivity;

public class DownloadUpdateReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public DownloadUpdateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, such as a failed cast of progressListener, is swallowed; steps done
        // before the failure are kept.
        try {
            DownloadObject downloadObj = intent.getParcelableExtra("download_object");
            // Without the extra or a current download, nothing changes.
            if (downloadObj != null && activity.currentDownload != null) {
                activity.currentDownload.id = downloadObj.id;
                ((ProcessingFilesFragment) activity.progressListener).updateProgress(0, downloadObj.title, downloadObj.isNoAudio, downloadObj.name, intent.getLongExtra("file_lenght", 0), intent.getLongExtra("file_download_time", 1), downloadObj);
                App.resultsLiveData.setValue(new DownloadedLiveDataObject(0, downloadObj.title, intent.getLongExtra("file_lenght", 0), intent.getLongExtra("file_download_time", 1), downloadObj));
            }
        } catch (Exception ignored) {
        }
    }
}
