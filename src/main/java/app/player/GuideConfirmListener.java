/*
 * Confirms the player guide: hides it, saves pref_video_guide as true, and moves the shared player
 * to its next playlist item when one exists.
 */
package app.player;

import android.content.SharedPreferences;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GuideConfirmListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public GuideConfirmListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        videoPlayerActivity.hideGuide();
        SharedPreferences.Editor editor = videoPlayerActivity.getAppPreferences().getPreferences().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("pref_video_guide", true);
        // GuideRunnable reads this key with a default of false, so once it is saved GuideRunnable
        // no longer shows the guide for any video.
        editor.apply();
        // With a null shared player the preference is still saved, and only the skip is left out.
        SimpleExoPlayer player = ((VideoPlayer) App.player).player;
        if (player != null) {
            int nextIndex = player.getNextWindowIndex();
            // With no next item playback continues unchanged.
            if (nextIndex != C.INDEX_UNSET) {
                // TIME_UNSET starts the next item at its default position.
                player.seekTo(nextIndex, C.TIME_UNSET);
            }
        }
    }
}
