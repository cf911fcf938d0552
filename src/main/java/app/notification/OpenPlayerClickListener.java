package app.notification;

import android.app.Activity;
import android.view.View;

/**
 * Opens the full player from the collapsed view on click.
 */
public final class CollapseClickListener implements View.OnClickListener {

    public final CollapsedPlayer controller;

    public final Activity activity;

    public CollapseClickListener(CollapsedPlayer $controller, Activity $activity) {
        this.controller = $controller;
        this.activity = $activity;
    }

    @Override
    public final void onClick(View v) {
        this.controller.openPlayer(this.activity);
    }
}
