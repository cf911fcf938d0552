package app.notification;

import app.util.StringBuilders;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Gathers every file path under a folder into one shared list; each subfolder is handed to a new
 * task.
 */
public final class ScanDirectoryRunnable implements Runnable {

    public final FileBrowser scanner;

    public final String path;

    public final List paths;

    public final String extension;

    public final FileManagerItem item;

    public final int depth;

    public final FileBrowser.OperationListener callback;

    public ScanDirectoryRunnable(FileBrowser $scanner, String $path, List paths, String $ext, FileManagerItem $item, int $gravity, FileBrowser.OperationListener $callback) {
        this.scanner = $scanner;
        this.path = $path;
        this.paths = paths;
        this.extension = $ext;
        this.item = $item;
        this.depth = $gravity;
        this.callback = $callback;
    }

    @Override
    public final void run() {
        FileBrowser fileBrowser = this.scanner;
        String dirPath = this.path;
        List collectedPaths = this.paths;
        String extension = this.extension;
        FileManagerItem fileManagerItem = this.item;
        int depth = this.depth;
        FileBrowser.OperationListener operationListener = this.callback;
        Objects.requireNonNull(fileBrowser);
        File directory = new File(dirPath);
        File[] listFiles = directory.listFiles();
        // The breadcrumbs and current path are those of the scanned folder: only the first task
        // sets them, before it hands on any subfolder.
        if (fileBrowser.currentPath == null) {
            fileBrowser.pathElements = fileBrowser.getBreadcrumbs(directory);
            fileBrowser.currentPath = directory.getPath();
        }
        if (listFiles != null) {
            // Collects file paths, descending into subdirectories
            for (File file : listFiles) {
                if (!file.isDirectory()) {
                    collectedPaths.add(file.getPath());
                } else {
                    // The same list is handed down, so subfolder tasks append to it alongside this
                    // one.
                    fileBrowser.startTask(collectedPaths, StringBuilders.joinToBuilder(dirPath, "/").append(file.getName()).toString(), extension, fileManagerItem, depth, operationListener);
                }
            }
            if (operationListener != null) {
                // May fire before the subfolder tasks are done, so the list can still be growing.
                operationListener.onFileProcessed(collectedPaths, extension, fileManagerItem, depth);
            }
        }
    }
}
