/*
 * Handles a tap on the collapsed player's close control by tearing down the app-wide playback
 * state held in App. The steps run in a fixed order: the listener on the shared VideoPlayer is
 * cleared and the App flags are reset before the player is released. The saved timer flag is set
 * to false, so TimerTickRunnable, which reads that flag on each tick, stops scheduling itself.
 */
package app.notification;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;

import app.player.VideoPlayer;

import com.example.savefromNew.App;
import com.example.savefromNew.player.VideoPlayerActivity;

/**
 * Hides the collapsed player, stops its timer, removes its media notification, releases the
 * shared player and detaches the notification's manager from it.
 */
public final class ClosePlayerClickListener implements View.OnClickListener {

    public final ConstraintLayout layout;

    public final Activity activity;

    public ClosePlayerClickListener(ConstraintLayout layout, Activity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Context context = this.activity;
        ((VideoPlayer) App.player).listener = null;
        App.initialized = false;
        App.playlistStarted = false;
        this.layout.setVisibility(View.GONE);
        // The repeating timer checks this preference on every tick, so writing false here stops
        // it; apply() saves the value asynchronously.
        context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE).edit().putBoolean("collapsed_players_timer_is_running", false).apply();
        // The id passed to cancel must match the id the notification was posted with; any other id
        // leaves the notification shown.
        NotificationManagerCompat.from(context).cancel(1);
        ((VideoPlayer) App.player).release();
        if (VideoPlayerActivity.notificationManager != null) VideoPlayerActivity.notificationManager.setPlayer(null);
    }
}
