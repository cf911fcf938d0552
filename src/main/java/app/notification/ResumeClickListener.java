/*
 * Resumes the shared ExoPlayer held by App's VideoPlayer by setting play-when-ready to true, the
 * counterpart of PauseClickListener. Unlike that listener, it does not check visibility first, so
 * every click swaps the buttons.
 */
package app.notification;

import android.view.View;
import android.widget.ImageView;

import app.player.VideoPlayer;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;

/**
 * Shows the pause button in place of the resume button, then resumes the shared player.
 */
public final class ResumeClickListener implements View.OnClickListener {

    public final ImageView resumeButton;
    public final ImageView pauseButton;

    public ResumeClickListener(ImageView resumeButton, ImageView pauseButton) {
        this.resumeButton = resumeButton;
        this.pauseButton = pauseButton;
    }

    @Override
    public final void onClick(View v) {
        this.resumeButton.setVisibility(View.GONE);
        this.pauseButton.setVisibility(View.VISIBLE);
        VideoPlayer videoPlayer = (VideoPlayer) App.player;
        SimpleExoPlayer player = videoPlayer.player;
        if (player != null) {
            // If no ExoPlayer exists yet, only the buttons change and playback does not start.
            player.setPlayWhenReady(true);
        }
        SimpleExoPlayer latestPlayer = videoPlayer.player;
        if (latestPlayer != null) {
            latestPlayer.getPlaybackState();
        }
    }
}
