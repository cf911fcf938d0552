/*
 * Keeps its mute state on the App-wide VideoPlayer rather than in the listener, and switches the
 * volume icon and its background to match each toggle.
 */
package app.player;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.player.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Toggles mute on the shared player; isMuted marks it muted, and volume holds the level to
 * restore.
 */
public final class VolumeToggleListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public VolumeToggleListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        VideoPlayer videoPlayer = (VideoPlayer) App.player;
        // Unmuting restores the level saved at the last mute; muting at 0.6 stores 0.6 and sets 0,
        // and the next click sets 0.6 back.
        if (videoPlayer.isMuted) {
            SimpleExoPlayer player = videoPlayer.player;
            if (player != null) {
                player.setVolume(videoPlayer.volume);
                videoPlayer.isMuted = false;
            }
            // With a null player the flag and the volume are left untouched, but the icon still
            // switches.
            videoPlayerActivity.getControlBinding().ivVolume.setImageResource(R.drawable.ic_volume_off);
            // A null background removes the highlight that the mute branch sets with
            // volume_off_bg.
            videoPlayerActivity.getControlBinding().ivVolume.setBackground(null);
            return;
        }
        SimpleExoPlayer player = videoPlayer.player;
        if (player != null) {
            // The level must be saved before zeroing it, because unmuting reads it back; without
            // this step unmuting would restore an older saved level.
            videoPlayer.volume = player.getVolume();
            player.setVolume(0.0f);
            videoPlayer.isMuted = true;
        }
        videoPlayerActivity.getControlBinding().ivVolume.setImageResource(R.drawable.ic_volume_off_black);
        videoPlayerActivity.getControlBinding().ivVolume.setBackgroundResource(R.drawable.volume_off_bg);
    }
}
