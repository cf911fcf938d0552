package app.notification;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import app.player.VideoPlayer;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;

/**
 * Adds one second to the collapsed player's elapsed time and shows the player's position, then schedules itself
 * again.
 */
public final class TimerTickRunnable implements Runnable {

    public final CollapsedPlayer collapsedPlayer;
    public final TextView timerView;
    public final Context context;

    public TimerTickRunnable(CollapsedPlayer collapsedPlayer, TextView timerView, Context context) {
        this.collapsedPlayer = collapsedPlayer;
        this.timerView = timerView;
        this.context = context;
    }

    @Override
    public final void run() {
        this.collapsedPlayer.elapsedTime += 1000;
        // The label only changes when a view exists and a player is present; the elapsed time still
        // grows either way.
        if (this.timerView != null) {
            SimpleExoPlayer player = ((VideoPlayer) App.player).player;
            if (player != null) {
                this.timerView.setText(this.collapsedPlayer.formatTime(player.getCurrentPosition()));
            }
        }
        // Keeps ticking every second while the collapsed player timer is flagged as running
        if (this.context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE).getBoolean("collapsed_players_timer_is_running", false)) {
            // Each tick posts a fresh instance one second later, so clearing the flag stops the
            // chain after the current tick.
            new Handler().postDelayed(new TimerTickRunnable(this.collapsedPlayer, this.timerView, this.context), 1000);
        }
    }
}
