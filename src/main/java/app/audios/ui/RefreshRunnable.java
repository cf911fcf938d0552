package app.audios.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * Rebuilds the fragment's layout; posted with a delay by DelayedRefreshObserver.
 */
public final class RefreshRunnable implements Runnable {
    public final AudiosFragment fragment;

    @Override
    public final void run() {
        AudiosFragment this$0 = this.fragment;
        AudiosFragment.Companion companion = AudiosFragment.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.setupLayout();
    }

    public RefreshRunnable(AudiosFragment audiosFragment) {
        this.fragment = audiosFragment;
    }
}
