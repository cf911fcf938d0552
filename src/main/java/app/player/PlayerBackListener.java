/*
 * Sends a click on the player's back control through the activity's onBackPressed, so the
 * on-screen button follows the same path as the system back key.
 */
package app.player;

import android.view.View;

import com.example.savefromNew.player.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerBackListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public PlayerBackListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        videoPlayerActivity.onBackPressed();
    }
}
