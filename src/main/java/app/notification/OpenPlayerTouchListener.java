package app.notification;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

/**
 * The touchStartY field holds the y of the last down event; it is compared on release.
 */
public final class OpenPlayerTouchListener implements View.OnTouchListener {

    public final CollapsedPlayer collapsedPlayer;

    public final Activity activity;

    public OpenPlayerTouchListener(CollapsedPlayer collapsedPlayer, Activity activity) {
        this.collapsedPlayer = collapsedPlayer;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        Objects.requireNonNull(this.collapsedPlayer);
        float y = motionEvent.getY();
        int action = motionEvent.getAction();
        boolean handled = false;
        // Only an up event can return true.
        if (action != MotionEvent.ACTION_DOWN) {
            // Releasing the touch without dragging down more than 20px opens the player
            if (action == MotionEvent.ACTION_UP && this.collapsedPlayer.touchStartY + 20.0f > y) {
                // With touchStartY 100, a release at y 115 opens the player; a release at y 120 or
                // more does not.
                this.collapsedPlayer.openPlayer(this.activity);
                handled = true;
            }
        } else {
            // Recorded on every down, so each gesture is measured from its own start.
            this.collapsedPlayer.touchStartY = y;
        }
        // Down and move events return false and are left to the view's own handling.
        return handled;
    }
}
