package app.notification;

import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import app.util.StringBuilders;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.File;
import java.util.Objects;

/**
 * Adds the entries of one folder to the shared searchResults and reports them to the browser's
 * listener.
 */
public final class ListFilesRunnable implements Runnable {

    public final FileBrowser browser;

    public final String relativePath;

    public final boolean firstOption;

    public final boolean secondOption;

    public final boolean thirdOption;

    public final String label;

    public ListFilesRunnable(FileBrowser fileBrowser, String relativePath, boolean firstOption, boolean secondOption, boolean thirdOption, String label) {
        this.browser = fileBrowser;
        this.relativePath = relativePath;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.label = label;
    }

    @Override
    public final void run() {
        FileBrowser fileBrowser = this.browser;
        String relativePath = this.relativePath;
        boolean firstOption = this.firstOption;
        boolean secondOption = this.secondOption;
        boolean thirdOption = this.thirdOption;
        String label = this.label;
        Objects.requireNonNull(fileBrowser);
        String fullPath = Environment.getExternalStorageDirectory() + "/" + relativePath;
        File file = new File(fullPath);
        File[] listFiles = file.listFiles();
        fileBrowser.pathElements = fileBrowser.getBreadcrumbs(file);
        fileBrowser.currentPath = Environment.getExternalStorageDirectory() + "/" + relativePath;
        // An unreadable folder still calls the listener, with whatever searchResults already
        // holds.
        if (listFiles == null) {
            fileBrowser.listener.onFilesChanged(fileBrowser.searchResults, firstOption, fileBrowser.currentPath, secondOption, thirdOption, label, relativePath, fileBrowser.pathElements);
            return;
        }
        for (File file2 : listFiles) {
            if (!file2.isDirectory()) {
                String name = file2.getName();
                // Renames files whose names contain ' ! * or ~ to a name without them
                if (file2.getName().contains("'") || file2.getName().contains("!") || file2.getName().contains("*") || file2.getName().contains("~")) {
                    String replace = name.replace("'", "").replace("!", "").replace("*", "").replace("~", "");
                    File file3 = new File(file2.getPath());
                    // Keeps the folder part of the path and appends the cleaned name.
                    File renamed = new File(file2.getPath().substring(0, file2.getPath().length() - file2.getName().length()) + replace);
                    // A file already holding the new name is not overwritten; the item is built
                    // from the new name once renameTo succeeds.
                    if (!renamed.exists() && file3.renameTo(renamed)) {
                        file2 = renamed;
                    }
                }
                Uri fromFile = Uri.fromFile(file2);
                // A file URI has the scheme "file", so this check always passes here.
                if (!fromFile.getScheme().equals("content")) {
                    String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(fromFile.toString());
                    fileBrowser.searchResults.add(new FileManagerItem(file2.getName(), file2.lastModified(), file2.getPath(), StringBuilders.cutPrefix(fileBrowser.storageRoot, 1, file2.getPath()), fileExtensionFromUrl, file2.length(), fileBrowser.getAudioDuration(fileExtensionFromUrl, file2), fileBrowser.getVideoHeight(fileExtensionFromUrl, file2)));
                }
            } else {
                // Folders are marked with the extension "folder", size 0 and no media data.
                fileBrowser.searchResults.add(new FileManagerItem(file2.getName(), file2.lastModified(), file2.getPath(), StringBuilders.cutPrefix(fileBrowser.storageRoot, 1, file2.getPath()), "folder", 0, 0, null));
            }
        }
        fileBrowser.listener.onFilesChanged(fileBrowser.searchResults, firstOption, fileBrowser.currentPath, secondOption, thirdOption, label, relativePath, fileBrowser.pathElements);
    }
}
