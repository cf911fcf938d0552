package app.player;

import android.view.View;

import c.i.b.c.q0;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;

import n.s.KProperty;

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
        q0 player = ((VideoPlayer) App.preferences).player;
        Integer state;
        if (player == null) {
            state = null;
        } else {
            state = player.g();
        }
        // A null state also passes, but the null player check below then prevents any action.
        if (state == null || state.intValue() != 0) {
            q0 currentPlayer = ((VideoPlayer) App.preferences).player;
            if (currentPlayer != null) {
                int windowIndex = currentPlayer.m();
                // -1 means there is no next window, so nothing is skipped.
                if (windowIndex != -1) {
                    // This long value is C.TIME_UNSET, so the next item starts at its default
                    // position.
                    currentPlayer.l(windowIndex, -9223372036854775807L);
                }
            }
        }
    }
}
