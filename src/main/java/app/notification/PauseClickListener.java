/*
 * Pauses playback by clearing play-when-ready on the ExoPlayer that the shared VideoPlayer in App
 * holds. The visibility check means that a click while the resume button is showing changes
 * nothing.
 */
package app.notification;

import android.view.View;
import android.widget.ImageView;

import app.player.VideoPlayer;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;

/**
 * Acts only while the pause button is visible; it swaps it for the resume button and pauses the
 * shared player.
 */
public final class PauseClickListener implements View.OnClickListener {

    public final ImageView pauseButton;
    public final ImageView resumeButton;

    public PauseClickListener(ImageView pauseButton, ImageView resumeButton) {
        this.pauseButton = pauseButton;
        this.resumeButton = resumeButton;
    }

    @Override
    public final void onClick(View v) {
        // The button's visibility stands for the play state: if the pause button is already
        // hidden, the click does nothing.
        if (this.pauseButton.getVisibility() == View.VISIBLE) {
            this.pauseButton.setVisibility(View.GONE);
            this.resumeButton.setVisibility(View.VISIBLE);
            VideoPlayer videoPlayer = (VideoPlayer) App.player;
            SimpleExoPlayer player = videoPlayer.player;
            if (player != null) {
                // Setting play-when-ready to false pauses the player without releasing it, so
                // ResumeClickListener can continue from the same position; with no ExoPlayer held,
                // only the buttons swap.
                player.setPlayWhenReady(false);
            }
            SimpleExoPlayer latestPlayer = videoPlayer.player;
            if (latestPlayer != null) {
                latestPlayer.getPlaybackState();
            }
        }
    }
}
