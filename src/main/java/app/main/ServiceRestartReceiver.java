/*
 * On the broadcast, wires the collapsed player's close, pause and resume buttons, then shows the
 * player with the activity's item name, time and duration views. Each of the two calls uses a new
 * CollapsedPlayer.
 */
package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notification.CollapsedPlayer;

import com.example.savefromNew.main.MainActivity;

public class ServiceRestartReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public ServiceRestartReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new CollapsedPlayer().setupControls(activity, activity.closeButton, activity.pauseButton, activity.resumeButton, activity.collapsedPlayer);
        new CollapsedPlayer().showCollapsedPlayer(activity, activity.playerItemTime, activity.pauseButton, activity.resumeButton, activity.playerItemName, activity.playerItemDuration, activity.collapsedPlayer);
    }
}
