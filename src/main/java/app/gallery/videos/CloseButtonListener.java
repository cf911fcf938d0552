package app.gallery.videos;

import android.view.View;

import app.base.FileListFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Close button. It forwards to the FileListFragment listener's onCancel and does nothing when no
 * listener is set.
 */
public final class CloseButtonListener implements View.OnClickListener {
    public final ConverterFragment fragment;

    public CloseButtonListener(ConverterFragment converterFragment) {
        this.fragment = converterFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // ConverterFragment is used as a FileListFragment to reach its listener.
        FileListFragment this$0 = this.fragment;
        ConverterFragment.Companion companion = ConverterFragment.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FileListFragment.Listener listener = this$0.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }
}
