/*
 * Passes a click on to CollapsedPlayer.openPlayer with the activity this listener was built with;
 * the clicked view is ignored.
 */
package app.notification;

import android.app.Activity;
import android.view.View;

public final class OpenPlayerClickListener implements View.OnClickListener {

    public final CollapsedPlayer collapsedPlayer;

    public final Activity activity;

    public OpenPlayerClickListener(CollapsedPlayer collapsedPlayer, Activity activity) {
        this.collapsedPlayer = collapsedPlayer;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.collapsedPlayer.openPlayer(this.activity);
    }
}
