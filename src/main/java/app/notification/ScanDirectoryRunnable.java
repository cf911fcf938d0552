/*
 * Walks a folder tree and collects the paths of its files into the shared filePaths list. Each
 * subfolder is handed to browser.startTask with the same list, item, position and callback, so
 * several tasks may add to one list. Each task calls callback.onFileProcessed after looping over
 * its own children, passing the list as it stands. The callback can therefore fire once per
 * scanned folder, possibly before the tasks for subfolders have added their files.
 */
package app.notification;

import app.util.StringBuilders;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.File;
import java.util.List;
import java.util.Objects;

public final class ScanDirectoryRunnable implements Runnable {

    public final FileBrowser browser;

    public final String path;

    public final List filePaths;

    public final String newName;

    public final FileManagerItem item;

    public final int position;

    public final FileBrowser.OperationListener callback;

    public ScanDirectoryRunnable(FileBrowser browser, String path, List filePaths, String newName, FileManagerItem item, int position, FileBrowser.OperationListener callback) {
        this.browser = browser;
        this.path = path;
        this.filePaths = filePaths;
        this.newName = newName;
        this.item = item;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(browser);
        File directory = new File(path);
        File[] children = directory.listFiles();
        // The breadcrumbs and current path are those of the scanned folder: only the first task
        // sets them, before it hands on any subfolder.
        if (browser.currentPath == null) {
            browser.pathElements = browser.getBreadcrumbs(directory);
            browser.currentPath = directory.getPath();
        }
        // A missing or unreadable folder gives null children, and then this task does not call the
        // callback.
        if (children != null) {
            // Collects file paths, descending into subdirectories
            for (File file : children) {
                if (!file.isDirectory()) {
                    filePaths.add(file.getPath());
                } else {
                    // The subfolder path is the parent path, "/" and the name: "/sdcard/Music" and
                    // "Live" give "/sdcard/Music/Live".
                    browser.startTask(filePaths, StringBuilders.joinToBuilder(path, "/").append(file.getName()).toString(), newName, item, position, callback);
                }
            }
            if (callback != null) {
                callback.onFileProcessed(filePaths, newName, item, position);
            }
        }
    }
}
