package app.player;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;

import kotlin.reflect.KProperty;

/**
 * Stateless shared listener that jumps to the next playlist item unless the player reports state
 * 0.
 */
public final class PlayPauseListener implements View.OnClickListener {
    public static final PlayPauseListener instance = new PlayPauseListener();

    @Override
    public final void onClick(View view) {
        KProperty<Object>[] properties = VideoPlayerActivity.bindingDelegates;
        App.Companion companion = App.Companion;
        App.Companion companion2 = App.Companion;
        // The shared player comes from App.preferences cast to VideoPlayer; a null player means
        // there is nothing to skip.
        SimpleExoPlayer player = ((VideoPlayer) App.preferences).player;
        Integer state;
        if (player == null) {
            state = null;
        } else {
            state = player.getCurrentWindowIndex();
        }
        // A null state also passes, but the null player check below then prevents any action.
        if (state == null || state.intValue() != 0) {
            SimpleExoPlayer currentPlayer = ((VideoPlayer) App.preferences).player;
            if (currentPlayer != null) {
                int windowIndex = currentPlayer.getPreviousWindowIndex();
                // -1 means there is no next window, so nothing is skipped.
                if (windowIndex != -1) {
                    // This long value is C.TIME_UNSET, so the next item starts at its default
                    // position.
                    currentPlayer.seekTo(windowIndex, -9223372036854775807L);
                }
            }
        }
    }
}
