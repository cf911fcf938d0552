package app.player;

import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;


/**
 * Stateless shared listener that jumps to the previous playlist item unless the player is at index
 * 0.
 */
public final class PreviousItemListener implements View.OnClickListener {
    public static final PreviousItemListener instance = new PreviousItemListener();

    @Override
    public final void onClick(View view) {
        // The shared player comes from App.player cast to VideoPlayer; a null player means
        // there is nothing to skip.
        SimpleExoPlayer player = ((VideoPlayer) App.player).player;
        // The index is boxed so that a missing player (null) stays distinct from index 0, which
        // blocks the skip.
        Integer currentIndex;
        if (player == null) {
            currentIndex = null;
        } else {
            currentIndex = player.getCurrentWindowIndex();
        }
        // A null index also passes, but the null player check below then prevents any action.
        if (currentIndex == null || currentIndex.intValue() != 0) {
            SimpleExoPlayer currentPlayer = ((VideoPlayer) App.player).player;
            if (currentPlayer != null) {
                // getPreviousWindowIndex follows the repeat and shuffle modes, so it need not be
                // the current index minus 1. The index-0 check above also stops repeat-all from
                // wrapping to the last item.
                int windowIndex = currentPlayer.getPreviousWindowIndex();
                // With no previous window nothing is skipped.
                if (windowIndex != C.INDEX_UNSET) {
                    // The previous item starts at its default position.
                    currentPlayer.seekTo(windowIndex, C.TIME_UNSET);
                }
            }
        }
    }
}
