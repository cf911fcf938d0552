package app.audios.ui;

import android.view.View;

import app.base.FileListFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Cancel button: tells the fragment's listener to cancel, if one is set.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final AudiosFragment fragment;

    @Override
    public final void onClick(View view) {
        FileListFragment this$0 = this.fragment;
        AudiosFragment.Companion companion = AudiosFragment.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FileListFragment.Listener listener = this$0.listener;
        // With no listener attached the click does nothing.
        if (listener != null) {
            listener.onCancel();
        }
    }

    public DismissClickListener(AudiosFragment audiosFragment) {
        this.fragment = audiosFragment;
    }
}
