package app.player;

import com.example.savefromNew.player.VideoPlayerActivity;
import com.google.android.exoplayer2.ui.PlayerControlView;

/**
 * Holds the player activity for callbacks declared by the implemented interface.
 */
public final class PlayerEventListener implements PlayerControlView.VisibilityListener {
    public final VideoPlayerActivity activity;

    public PlayerEventListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onVisibilityChange(int visibility) {
        // The top bar (close, title, edit) comes and goes with the controller.
        this.activity.getBinding().llVideoTopBar.setVisibility(visibility);
    }
}
