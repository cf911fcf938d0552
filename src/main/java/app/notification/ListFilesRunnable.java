/*
 * Lists one folder under external storage and reports its entries to the FileBrowser's listener.
 * run() builds the absolute path from relativePath and stores the breadcrumbs and current path on
 * the browser. It then adds a FileManagerItem for each child to browser.searchResults. This list
 * belongs to the browser and is not cleared here, so items from an earlier run stay in it unless
 * the browser resets it. The sort, transfer, local-file and name arguments given to the
 * constructor are passed unchanged to onFilesChanged.
 */
package app.notification;

import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import app.util.StringBuilders;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.File;
import java.util.Objects;

public final class ListFilesRunnable implements Runnable {

    public final FileBrowser browser;

    public final String relativePath;

    public final boolean sortByDate;

    public final boolean transferFileAllowed;

    public final boolean isLocalFile;

    public final String fileName;

    public ListFilesRunnable(FileBrowser fileBrowser, String relativePath, boolean sortByDate, boolean transferFileAllowed, boolean isLocalFile, String fileName) {
        this.browser = fileBrowser;
        this.relativePath = relativePath;
        this.sortByDate = sortByDate;
        this.transferFileAllowed = transferFileAllowed;
        this.isLocalFile = isLocalFile;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(browser);
        String fullPath = Environment.getExternalStorageDirectory() + "/" + relativePath;
        File file = new File(fullPath);
        File[] children = file.listFiles();
        browser.pathElements = browser.getBreadcrumbs(file);
        browser.currentPath = Environment.getExternalStorageDirectory() + "/" + relativePath;
        // listFiles returns null when the path is not a readable directory; the listener is still
        // called, with whatever searchResults already held.
        if (children == null) {
            browser.listener.onFilesChanged(browser.searchResults, sortByDate, browser.currentPath, transferFileAllowed, isLocalFile, fileName, relativePath, browser.pathElements);
            return;
        }
        for (File child : children) {
            if (!child.isDirectory()) {
                String name = child.getName();
                // Renames files whose names contain ' ! * or ~ to a name without them
                if (child.getName().contains("'") || child.getName().contains("!") || child.getName().contains("*") || child.getName().contains("~")) {
                    // Example: "it's~1!.mp4" becomes "its1.mp4".
                    String cleanedName = name.replace("'", "").replace("!", "").replace("*", "").replace("~", "");
                    File source = new File(child.getPath());
                    // The new path keeps the parent part of the old one by cutting the name's
                    // length off its end: "/sdcard/a/b!.txt" minus "b!.txt" gives "/sdcard/a/",
                    // and "b.txt" is appended to it.
                    File renamed = new File(child.getPath().substring(0, child.getPath().length() - child.getName().length()) + cleanedName);
                    // A file already holding the new name is not overwritten; the item is built
                    // from the new name once renameTo succeeds.
                    if (!renamed.exists() && source.renameTo(renamed)) {
                        child = renamed;
                    }
                }
                Uri uri = Uri.fromFile(child);
                if (!uri.getScheme().equals("content")) {
                    // getFileExtensionFromUrl returns an empty string when it finds no extension,
                    // and the browser helpers below then receive that empty string.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                    // The duration and height are looked up by the browser from the extension and
                    // the file.
                    browser.searchResults.add(new FileManagerItem(child.getName(), child.lastModified(), child.getPath(), StringBuilders.cutPrefix(browser.storageRoot, 1, child.getPath()), extension, child.length(), browser.getAudioDuration(extension, child), browser.getVideoHeight(extension, child)));
                }
            } else {
                // Folders get the extension "folder", size 0, duration 0 and no height, so the
                // extension string is what sets them apart from files.
                browser.searchResults.add(new FileManagerItem(child.getName(), child.lastModified(), child.getPath(), StringBuilders.cutPrefix(browser.storageRoot, 1, child.getPath()), "folder", 0, 0, null));
            }
        }
        browser.listener.onFilesChanged(browser.searchResults, sortByDate, browser.currentPath, transferFileAllowed, isLocalFile, fileName, relativePath, browser.pathElements);
    }
}
