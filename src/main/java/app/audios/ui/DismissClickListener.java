/*
 * Forwards a dismiss tap to the fragment's listener as onCancel; with no listener attached the tap
 * does nothing.
 */
package app.audios.ui;

import android.view.View;

import app.base.FileListFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements View.OnClickListener {
    public final AudiosFragment fragment;

    @Override
    public final void onClick(View view) {
        // Held as FileListFragment because the listener field is reached through that type.
        FileListFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FileListFragment.Listener listener = fragment.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }

    public DismissClickListener(AudiosFragment audiosFragment) {
        this.fragment = audiosFragment;
    }
}
