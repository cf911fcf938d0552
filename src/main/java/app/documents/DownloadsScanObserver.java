package app.documents;

import app.notification.LoadDownloadsRunnable;

import androidx.lifecycle.Observer;

/** Starts loading the downloaded files on a background thread when the observed event fires. */
public final class DownloadsScanObserver implements Observer<Object> {
    public final DownloadsFragment fragment;

    /**
     * The event value is ignored and each firing starts a new loading thread.
     */
    @Override
    public final void onChanged(Object value) {
        // The threads are not tracked, so overlapping events start overlapping loads with no
        // ordering between them.
        new Thread(new LoadDownloadsRunnable(fragment)).start();
    }

    public DownloadsScanObserver(DownloadsFragment fragment) {
        this.fragment = fragment;
    }
}
