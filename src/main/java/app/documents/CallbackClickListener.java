/*
 * Click handler that reports a cancel to the downloads fragment's listener.
 */
package app.documents;

import android.view.View;

/** Forwards clicks to the fragment's listener. */
public final class CallbackClickListener implements View.OnClickListener {
    public final DownloadsFragment fragment;

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, so one set or cleared after construction is
        // honoured; while it is null the click does nothing.
        DownloadsFragment.Listener listener = fragment.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }

    public CallbackClickListener(DownloadsFragment fragment) {
        this.fragment = fragment;
    }
}
