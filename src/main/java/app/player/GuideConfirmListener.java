package app.player;

import android.content.SharedPreferences;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * Closes the guide, stores that it was seen so it never shows again, and skips to the next item.
 */
public final class GuideConfirmListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public GuideConfirmListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        KProperty<Object>[] properties = VideoPlayerActivity.bindingDelegates;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        videoPlayerActivity.hideGuide();
        SharedPreferences.Editor editor = videoPlayerActivity.getAppPreferences().getPreferences().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("pref_video_guide", true);
        // apply writes asynchronously, so GuideRunnable may still read the old value very briefly.
        editor.apply();
        App.Companion companion = App.Companion;
        App.Companion companion2 = App.Companion;
        SimpleExoPlayer player = ((VideoPlayer) App.preferences).player;
        if (player != null) {
            int v = player.getNextWindowIndex();
            // -1 means there is no next item; playback then continues unchanged.
            if (v != -1) {
                player.seekTo(v, -9223372036854775807L);
            }
        }
    }
}
