/*
 * Moves the system UI change onto the main thread: run may be called from any thread, and
 * runOnUiThread then runs a new ImmersiveModeRunnable there, at once if already on it.
 */
package app.player;

import com.example.savefromNew.player.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ImmersiveModeScheduler implements Runnable {
    public final VideoPlayerActivity activity;

    public ImmersiveModeScheduler(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void run() {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        videoPlayerActivity.runOnUiThread(new ImmersiveModeRunnable(videoPlayerActivity));
    }
}
