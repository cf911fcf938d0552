package app.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.StringBuilders;

import java.io.File;
import java.util.Objects;

/**
 * Asks the media scanner to index every file under a folder, passing subfolders to
 * scanMediaInBackground.
 */
public final class MediaScanRunnable implements Runnable {

    public final FileBrowser browser;

    public final String path;

    public final Context context;

    public MediaScanRunnable(FileBrowser fileBrowser, String path, Context context) {
        this.browser = fileBrowser;
        this.path = path;
        this.context = context;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(browser);
        File file = new File(path);
        File[] children = file.listFiles();
        // Only the first task, that of the scanned folder, sets the breadcrumbs and current path.
        if (browser.currentPath == null) {
            browser.pathElements = browser.getBreadcrumbs(file);
            browser.currentPath = file.getPath();
        }
        // A folder that cannot be read produces no broadcasts.
        if (children != null) {
            for (File child : children) {
                if (!child.isDirectory()) {
                    // Asks the media scanner to index the file
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    StringBuilder builder = StringBuilders.startBuilder("file://");
                    builder.append(child.getPath());
                    intent.setData(Uri.parse(builder.toString()));
                    context.sendBroadcast(intent);
                } else {
                    browser.scanMediaInBackground(context, StringBuilders.joinToBuilder(path, "/").append(child.getName()).toString());
                }
            }
        }
    }
}
