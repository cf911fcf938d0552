/*
 * Runnable that calls the fragment's setupLayout when run. DelayedRefreshObserver posts it one
 * second after each observed change.
 */
package app.audios.ui;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshRunnable implements Runnable {
    public final AudiosFragment fragment;

    @Override
    public final void run() {
        AudiosFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.setupLayout();
    }

    public RefreshRunnable(AudiosFragment audiosFragment) {
        this.fragment = audiosFragment;
    }
}
