package app.audios.ui;

import android.os.Handler;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * On each emission, schedules a layout rebuild of the fragment one second later on the main
 * looper.
 */
public final class DelayedRefreshObserver implements Observer<Object> {
    public final AudiosFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        AudiosFragment this$0 = this.fragment;
        // The emitted value is only cast; its content does not affect the refresh.
        kotlin.Unit it = (kotlin.Unit) obj;
        AudiosFragment.Companion companion = AudiosFragment.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The one-second delay holds a reference to the fragment until the runnable runs.
        new Handler().postDelayed(new RefreshRunnable(this$0), 1000L);
    }

    public DelayedRefreshObserver(AudiosFragment audiosFragment) {
        this.fragment = audiosFragment;
    }
}
