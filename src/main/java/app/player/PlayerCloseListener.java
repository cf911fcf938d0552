package app.player;

import android.content.Intent;
import android.view.View;

import com.example.savefromNew.player.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * Closes the player and reports RESULT_OK (-1) with an empty intent to the caller.
 */
public final class PlayerCloseListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public PlayerCloseListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        KProperty<Object>[] properties = VideoPlayerActivity.bindingDelegates;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        videoPlayerActivity.setResult(-1, new Intent());
        videoPlayerActivity.finish();
    }
}
