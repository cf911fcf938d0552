package app.player;

import android.content.SharedPreferences;
import android.view.View;

import c.i.b.c.q0;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;

import n.o.c.Intrinsics;
import n.s.KProperty;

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
        Intrinsics.e(videoPlayerActivity, "this$0");
        videoPlayerActivity.hideGuide();
        SharedPreferences.Editor editor = videoPlayerActivity.getAppPreferences().preferences.edit();
        Intrinsics.d(editor, "editor");
        editor.putBoolean("pref_video_guide", true);
        // apply writes asynchronously, so GuideRunnable may still read the old value very briefly.
        editor.apply();
        App.Companion companion = App.Companion;
        App.Companion companion2 = App.Companion;
        q0 player = ((VideoPlayer) App.preferences).player;
        if (player != null) {
            int v = player.v();
            // -1 means there is no next item; playback then continues unchanged.
            if (v != -1) {
                player.l(v, -9223372036854775807L);
            }
        }
    }
}
