/*
 * Carries out one copy or move job for FileManagerFragment and then refreshes the listing. The
 * copy goes through the fragment's copyFileOrDirectory, whose empty result marks failure; in copy
 * mode that result is ignored. Afterwards a folder item also constructs a DirectoryMap, and the
 * update for targetPath is posted to the UI thread through NotifyPathRunnable.
 */
package app.filemanager.ui;

import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import app.notification.DirectoryMap;

/**
 * Copies an item to a new location and, unless keepSource is set or the copy failed, deletes the
 * source, so it acts as copy or move.
 */
public final class CopyMoveRunnable implements Runnable {
    public final FileManagerFragment owner;
    public final boolean keepSource;
    public final FileManagerItem item;
    public final String targetPath;
    public final Fragment fragment;

    public CopyMoveRunnable(FileManagerFragment owner, boolean keepSource, FileManagerItem item, String targetPath, Fragment fragment) {
        this.owner = owner;
        this.keepSource = keepSource;
        this.item = item;
        this.targetPath = targetPath;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(owner);
        // Captured before copying. NotifyPathRunnable strips it plus one separator from
        // targetPath, so targetPath must lie under the external storage directory.
        String basePath = "" + Environment.getExternalStorageDirectory();
        if (keepSource) {
            owner.copyFileOrDirectory(item.getPath(), targetPath);
        } else if (!owner.copyFileOrDirectory(item.getPath(), targetPath).isEmpty()) {
            // The source is deleted only after a full copy.
            String path = item.getPath();
            File file = new File(path);
            if (file.isDirectory()) {
                // Subfolders are emptied recursively, so the folder itself can be deleted after.
                for (String childName : file.list()) {
                    File child = new File(file, childName);
                    if (child.isDirectory()) {
                        owner.adapter.deleteRecursively(child);
                        continue;
                    }
                    owner.notifyMediaScanner(child.getPath());
                    child.delete();
                }
                // File.delete removes only an empty folder, so this depends on the loop above
                // having emptied it.
                file.delete();
            } else {
                owner.notifyMediaScanner(path);
                file.delete();
                // If the plain delete left the file, the canonical path is tried next, then
                // Context.deleteFile with the bare name, which acts on the app's private files
                // directory.
                if (file.exists()) {
                    try {
                        file.getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (file.exists()) {
                        // The passed fragment's activity is used when there is one; the owner's
                        // activity is the fallback when fragment is null.
                        if (fragment != null) {
                            fragment.getActivity().getApplicationContext().deleteFile(file.getName());
                        } else {
                            owner.getActivity().getApplicationContext().deleteFile(file.getName());
                        }
                    }
                }
            }
        }
        if (item.getExtension().equals("folder")) {
            // The new object is not kept; only its construction for the activity matters here.
            new DirectoryMap(owner.getActivity());
        }
        // Skipped once the fragment has no activity, so a detached fragment gets no listener
        // update.
        if (owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(new NotifyPathRunnable(owner, targetPath, basePath));
        }
    }
}
