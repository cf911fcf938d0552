/*
 * Applies the system UI visibility value 5894 to the player window's decor view;
 * ImmersiveModeScheduler posts this work to the UI thread, and PlayerEditListener sets the same
 * value on its dialog.
 */
package app.player;

import com.example.savefromNew.player.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ImmersiveModeRunnable implements Runnable {
    public final VideoPlayerActivity activity;

    public ImmersiveModeRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void run() {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        videoPlayerActivity.getWindow().getDecorView().setSystemUiVisibility(5894);
    }
}
