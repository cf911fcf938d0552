package app.notification;

import android.view.View;
import android.widget.ImageView;

import app.player.VideoPlayer;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;

/**
 * Shows the second view in place of the first, then sets the shared player's flag to true.
 */
public final class ShowPlayerClickListener implements View.OnClickListener {

    public final ImageView hiddenView;
    public final ImageView shownView;

    public ShowPlayerClickListener(ImageView $preview, ImageView $collapsedBtn) {
        this.hiddenView = $preview;
        this.shownView = $collapsedBtn;
    }

    @Override
    public final void onClick(View v) {
        ImageView imageView = this.hiddenView;
        ImageView imageView2 = this.shownView;
        // The values 8 and 0 are View.GONE and View.VISIBLE.
        imageView.setVisibility(8);
        imageView2.setVisibility(0);
        App.Companion companion = App.Companion;
        VideoPlayer videoPlayer = (VideoPlayer) App.preferences;
        SimpleExoPlayer player = videoPlayer.player;
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        // The player field is read again so that a player replaced after the first read is still
        // reached.
        SimpleExoPlayer latestPlayer = videoPlayer.player;
        if (latestPlayer != null) {
            latestPlayer.getPlaybackState();
        }
    }
}
