package app.gallery.videos;

import android.view.View;

import app.base.FileListFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Download-video button of the empty list. It forwards to the FileListFragment listener's
 * onCancel and does nothing when no listener is set.
 */
public final class DownloadVideoClickListener implements View.OnClickListener {
    public final ConverterFragment fragment;

    public DownloadVideoClickListener(ConverterFragment converterFragment) {
        this.fragment = converterFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // ConverterFragment is used as a FileListFragment to reach its listener.
        FileListFragment converterFragment = this.fragment;
        // Throws NullPointerException if the fragment reference is null.
        Intrinsics.checkNotNullParameter(converterFragment, "this$0");
        FileListFragment.Listener listener = converterFragment.listener;
        if (listener != null) {
            // The button's action is left to the listener's onCancel.
            listener.onCancel();
        }
    }
}
