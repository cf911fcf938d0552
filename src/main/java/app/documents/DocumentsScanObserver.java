package app.documents;

import app.notification.FileBrowser;
import app.notification.LoadStorageRunnable;

import androidx.lifecycle.Observer;

/** Starts loading the storage files on a background thread when the observed event fires. */
public final class DocumentsScanObserver implements Observer<Object> {
    public final DocumentsFragment fragment;

    /**
     * The event value is ignored; every firing starts a new scan thread with a fresh helper.
     */
    @Override
    public final void onChanged(Object value) {
        // Each firing gets its own FileBrowser, so scans that run at the same time share no
        // helper.
        FileBrowser newBrowser = new FileBrowser();
        // Nothing here waits for or cancels an earlier scan, so repeated events run their scans at
        // the same time.
        new Thread(new LoadStorageRunnable(newBrowser, fragment)).start();
    }

    public DocumentsScanObserver(DocumentsFragment fragment) {
        this.fragment = fragment;
    }
}
