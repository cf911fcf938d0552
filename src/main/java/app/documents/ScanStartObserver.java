package app.documents;

import app.main.core.common.storage.GetDirectoryHelper;
import app.notification.LoadStorageRunnable;

import h.q.s_2;

/** Starts loading the storage files on a background thread when the observed event fires. */
public final class ScanStartObserver implements s_2 {
    public final DocumentsFragment fragment;

    /**
     * The event value is ignored; every firing starts a new scan thread with a fresh helper.
     */
    @Override
    public final void a(Object value) {
        GetDirectoryHelper newBrowser = new GetDirectoryHelper();
        new Thread(new LoadStorageRunnable(newBrowser, fragment)).start();
    }

    public ScanStartObserver(DocumentsFragment fragment) {
        this.fragment = fragment;
    }
}
