package app.player;

import com.example.savefromNew.player.VideoPlayerActivity;

/**
 * Holds the player activity for callbacks declared by the implemented interface.
 */
public final class PlayerEventListener implements c.i.b.c.d1.e.d {
    public final VideoPlayerActivity activity;

    public PlayerEventListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }
}
