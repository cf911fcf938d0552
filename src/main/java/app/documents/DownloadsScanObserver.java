package app.documents;

import android.os.Environment;

import app.notification.LoadDownloadsRunnable;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

/** Starts loading the downloaded files on a background thread when the observed event fires. */
public final class StorageScanObserver implements Observer<Object> {
    public final DownloadsFragment fragment;

    /**
     * The event value is ignored and each firing starts a new loading thread.
     */
    @Override
    public final void onChanged(Object value) {
        String root = "" + Environment.getExternalStorageDirectory();
        new ArrayList<>();
        new ArrayList<>();
        // The root path and both lists are built but never reach the runnable.
        new Thread(new LoadDownloadsRunnable(fragment)).start();
    }

    public StorageScanObserver(DownloadsFragment fragment) {
        this.fragment = fragment;
    }
}
