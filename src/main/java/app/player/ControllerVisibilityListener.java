package app.player;

import com.example.savefromNew.player.VideoPlayerActivity;
import com.google.android.exoplayer2.ui.PlayerControlView;

/**
 * Shows and hides the player's top bar together with the playback controller.
 */
public final class ControllerVisibilityListener implements PlayerControlView.VisibilityListener {
    public final VideoPlayerActivity activity;

    /**
     * getBinding() is called on every visibility change, so the binding must exist before the
     * controller first shows or hides.
     */
    public ControllerVisibilityListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onVisibilityChange(int visibility) {
        // The top bar (close, title, edit) comes and goes with the controller.
        this.activity.getBinding().llVideoTopBar.setVisibility(visibility);
    }
}
