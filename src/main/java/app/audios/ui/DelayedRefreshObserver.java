/*
 * Turns each observed emission into a layout rebuild one second later. The emitted value is cast
 * to Unit and otherwise unused.
 */
package app.audios.ui;

import android.os.Handler;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedRefreshObserver implements Observer<Object> {
    public final AudiosFragment fragment;

    @Override
    public final void onChanged(Object value) {
        AudiosFragment fragment = this.fragment;
        kotlin.Unit it = (kotlin.Unit) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A no-argument Handler uses the calling thread's looper, so setupLayout runs on the
        // thread that delivered the change.
        new Handler().postDelayed(new RefreshRunnable(fragment), 1000L);
    }

    public DelayedRefreshObserver(AudiosFragment audiosFragment) {
        this.fragment = audiosFragment;
    }
}
