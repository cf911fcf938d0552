/*
 * Unlike PlayerBackListener, the close control bypasses onBackPressed and ends the activity with a
 * result already set.
 */
package app.player;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.savefromNew.player.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Closes the player and reports RESULT_OK with an empty intent to the caller.
 */
public final class PlayerCloseListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public PlayerCloseListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        // The result is set before finish because finish delivers whatever result is current at
        // that moment; the empty intent carries no extras.
        videoPlayerActivity.setResult(Activity.RESULT_OK, new Intent());
        videoPlayerActivity.finish();
    }
}
