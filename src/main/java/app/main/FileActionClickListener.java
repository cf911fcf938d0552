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
 * Deletes a file on a background thread through the copy/move fragment, then changes tab without
 * waiting for it.
 */
public final class FileActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean restart;
    public final FileManagerItem file;

    public FileActionClickListener(MainActivity activity, boolean restart, FileManagerItem file) {
        this.activity = activity;
        this.restart = restart;
        this.file = file;
    }

    @Override
    public final void onClick(View v) {
        MainActivity mainActivity = activity;
        boolean bool = restart;
        FileManagerItem item = file;
        // The first fragment of the support manager is passed along, or null when none is
        // attached.
        Fragment fragm = (mainActivity.getSupportFragmentManager().getFragments().size() != 0) ? (Fragment) mainActivity.getSupportFragmentManager().getFragments().get(0) : null;
        ClickCallbacks callbacks = mainActivity.copyMoveFragment;
        String path = mainActivity.copyMovePath;
        FileManagerFragment fileManager = (FileManagerFragment) callbacks;
        // Fails immediately when no copy/move fragment is set, before any thread starts.
        Objects.requireNonNull(fileManager);
        new Thread(new CopyMoveRunnable(fileManager, bool, item, path, fragm)).start();
        mainActivity.onTabChanged();
    }
}
