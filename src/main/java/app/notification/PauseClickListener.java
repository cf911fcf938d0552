package app.notification;

import android.view.View;
import android.widget.ImageView;

import app.player.VideoPlayer;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;

/**
 * Acts only while the first view is VISIBLE (0); it swaps it for the second and sets the player's
 * flag to false.
 */
public final class HidePlayerClickListener implements View.OnClickListener {

    public final ImageView visibleView;
    public final ImageView hiddenView;

    public HidePlayerClickListener(ImageView $preview, ImageView $collapsedBtn) {
        this.visibleView = $preview;
        this.hiddenView = $collapsedBtn;
    }

    @Override
    public final void onClick(View v) {
        ImageView imageView = this.visibleView;
        ImageView imageView2 = this.hiddenView;
        if (imageView.getVisibility() == 0) {
            imageView.setVisibility(8);
            imageView2.setVisibility(0);
            App.Companion companion = App.Companion;
            VideoPlayer videoPlayer = (VideoPlayer) App.preferences;
            SimpleExoPlayer player = videoPlayer.player;
            // Either player read may be null, so each is checked on its own.
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            SimpleExoPlayer latestPlayer = videoPlayer.player;
            if (latestPlayer != null) {
                latestPlayer.getPlaybackState();
            }
        }
    }
}
