package app.notification;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import app.player.VideoPlayer;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.example.savefromNew.App;

/**
 * Adds one second to the state's duration and shows the player's position, then schedules itself
 * again.
 */
public final class TimerTickRunnable implements Runnable {

    public final CollapsedPlayer state;
    public final TextView timerView;
    public final Context context;

    public TimerTickRunnable(CollapsedPlayer $state, TextView $duration, Context $context) {
        this.state = $state;
        this.timerView = $duration;
        this.context = $context;
    }

    @Override
    public final void run() {
        CollapsedPlayer state = this.state;
        TextView textView = this.timerView;
        Context context = this.context;
        state.duration += 1000;
        // The label only changes when a view exists and a player is present; the duration still
        // grows either way.
        if (textView != null) {
            App.Companion companion = App.Companion;
            SimpleExoPlayer player = ((VideoPlayer) App.preferences).player;
            if (player != null) {
                textView.setText(state.formatTime(Long.valueOf(player.getCurrentPosition())));
            }
        }
        // Keeps ticking every second while the collapsed player timer is flagged as running
        if (context.getSharedPreferences("shared_prefs_events", 0).getBoolean("collapsed_players_timer_is_running", false)) {
            // Each tick posts a fresh instance one second later, so clearing the flag stops the
            // chain after the current tick.
            new Handler().postDelayed(new TimerTickRunnable(state, textView, context), 1000);
        }
    }
}
