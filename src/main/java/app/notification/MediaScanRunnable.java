package app.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.StringBuilders;

import java.io.File;
import java.util.Objects;

/**
 * Asks the media scanner to index every file under a folder, passing subfolders to
 * unpackInBackground.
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
        FileBrowser fileBrowser = this.browser;
        String dirPath = this.path;
        Context context = this.context;
        Objects.requireNonNull(fileBrowser);
        File file = new File(dirPath);
        File[] listFiles = file.listFiles();
        // Only the first task, that of the scanned folder, sets the breadcrumbs and current path.
        if (fileBrowser.currentPath == null) {
            fileBrowser.pathElements = fileBrowser.getBreadcrumbs(file);
            fileBrowser.currentPath = file.getPath();
        }
        // A folder that cannot be read produces no broadcasts.
        if (listFiles != null) {
            for (File file2 : listFiles) {
                if (!file2.isDirectory()) {
                    // Asks the media scanner to index the file
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    StringBuilder builder = StringBuilders.startBuilder("file://");
                    builder.append(file2.getPath());
                    intent.setData(Uri.parse(builder.toString()));
                    context.sendBroadcast(intent);
                } else {
                    fileBrowser.unpackInBackground(context, StringBuilders.joinToBuilder(dirPath, "/").append(file2.getName()).toString());
                }
            }
        }
    }
}
