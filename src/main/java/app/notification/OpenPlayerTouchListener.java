package app.notification;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

/**
 * The volume field holds the y of the last down event; it is compared on release.
 */
public final class SwipeToCollapseTouchListener implements View.OnTouchListener {

    public final CollapsedPlayer state;

    public final Activity activity;

    public SwipeToCollapseTouchListener(CollapsedPlayer $state, Activity $activity) {
        this.state = $state;
        this.activity = $activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        CollapsedPlayer state = this.state;
        Activity activity = this.activity;
        Objects.requireNonNull(state);
        float y = motionEvent.getY();
        int action = motionEvent.getAction();
        boolean handled = false;
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; only an up event can return true.
        if (action != 0) {
            // Releasing the touch without dragging down more than 20px opens the player
            if (action == 1 && state.volume + 20.0f > y) {
                state.openPlayer(activity);
                handled = true;
            }
        } else {
            state.volume = y;
        }
        return handled;
    }
}
