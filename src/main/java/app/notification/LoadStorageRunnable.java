/*
 * Hands the listener whatever browser.findDocuments returns for the root of external storage;
 * findDocuments alone decides what is searched and what is returned.
 */
package app.notification;

import android.os.Environment;

import java.io.File;
import java.util.Objects;

public final class LoadStorageRunnable implements Runnable {

    public final FileBrowser browser;

    public final FileBrowser.FilesLoadedListener listener;

    public LoadStorageRunnable(FileBrowser fileBrowser, FileBrowser.FilesLoadedListener filesLoadedListener) {
        this.browser = fileBrowser;
        this.listener = filesLoadedListener;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(browser);
        listener.onFilesLoaded(browser.findDocuments(new File(Environment.getExternalStorageDirectory() + "/")));
    }
}
