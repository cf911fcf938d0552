/*
 * On a tap, starts a CopyMoveRunnable on a new thread. The runnable gets the activity's copy/move
 * fragment and target path, this item, the copy-or-move flag and the fragment manager's first
 * fragment when there is one.
 */
package app.main;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.filemanager.ui.ClickCallbacks;
import app.filemanager.ui.CopyMoveRunnable;
import app.filemanager.ui.FileManagerFragment;

import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.main.MainActivity;

import java.util.Objects;

/**
 * Copies or moves the file on a background thread through the copy/move fragment, then changes
 * tab without waiting for it.
 */
public final class FileActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * True copies the file; false moves it.
     */
    public final boolean isCopy;
    public final FileManagerItem file;

    public FileActionClickListener(MainActivity activity, boolean isCopy, FileManagerItem file) {
        this.activity = activity;
        this.isCopy = isCopy;
        this.file = file;
    }

    @Override
    public final void onClick(View v) {
        // An empty fragment list gives null instead of an index error.
        Fragment firstFragment = (activity.getSupportFragmentManager().getFragments().size() != 0) ? activity.getSupportFragmentManager().getFragments().get(0) : null;
        ClickCallbacks callbacks = activity.copyMoveFragment;
        String path = activity.copyMovePath;
        FileManagerFragment fileManager = (FileManagerFragment) callbacks;
        // A null copy/move fragment throws here, before any thread starts; a fragment of another
        // type has already thrown ClassCastException on the cast above.
        Objects.requireNonNull(fileManager);
        new Thread(new CopyMoveRunnable(fileManager, isCopy, file, path, firstFragment)).start();
        activity.onTabChanged();
    }
}
