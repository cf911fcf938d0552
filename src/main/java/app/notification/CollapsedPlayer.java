/*
 * Drives a collapsed player bar for the shared VideoPlayer held in App.player. It fills in the
 * bar's track name, elapsed time and track length, switches between its pause and resume buttons,
 * opens the full video player on the current item, and updates the name and length when playback
 * moves on by itself. Each path finds the current item the same way, by matching the title
 * LiveData value against the names in the player's items list. A timer tick is posted on a
 * separate instance and guarded by a flag in the "shared_prefs_events" preferences, and each
 * showCollapsedPlayer call adds one more player listener.
 */
package app.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

import app.player.VideoPlayer;
import app.util.files.FileUtils;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.player.VideoPlayerActivity;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CollapsedPlayer {

    /**
     * Playback position in milliseconds that the timer tick starts from; showCollapsedPlayer seeds
     * it on a fresh ticker instance from the player's current position.
     */
    public long elapsedTime;
    public float touchStartY;

    /**
     * Formats milliseconds as minutes and zero-padded seconds: 125000 ms gives 2 minutes and 125 -
     * 120 = 5 seconds, so "2:05". Minutes are not wrapped into hours, so 3725000 ms gives "62:05".
     * The Long is unboxed, so millis must not be null.
     */
    public String formatTime(Long millis) {
        return String.format("%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

    }

    /**
     * Starts VideoPlayerActivity on the item now playing, passing the whole items list and the
     * index found by title; the result comes back to the given activity under request code 7848.
     */
    public final void openPlayer(Activity activity) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        ArrayList<FileManagerItem> files = ((VideoPlayer) App.player).items;

        ArrayList<FileManagerItem> playlist = ((VideoPlayer) App.player).items;
        LiveData titleData = ((VideoPlayer) App.player).title;

        // Stays at the first item when the title is null or no name matches; the loop does not
        // stop early, so if several names match, the last match wins.
        int position = 0;
        if (titleData != null) {
            String currentTitle = (String) titleData.getValue();
            if (playlist != null) {
                for (int i = 0; i < playlist.size(); i++) {
                    if (playlist.get(i).getName().equals(currentTitle)) {
                        position = i;
                    }
                }
            }
        }
        intent.putParcelableArrayListExtra("files", files);
        intent.putExtra("videoPosition", position);

        // Nothing is started unless FileUtils.isNotLosslessAudio is true for the chosen item's
        // extension; the items list must be non-null and non-empty here, since the chosen item is
        // read by index.
        if (FileUtils.INSTANCE.isNotLosslessAudio(files.get(position).getExtension())) {
            activity.startActivityForResult(intent, 7848);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top);
        }
    }

    /**
     * Wires the bar: tapping or touching it goes to listeners given this instance and the
     * activity, the close button gets the bar itself, and pause and resume each get both buttons,
     * the clicked one first.
     */
    public void setupControls(Activity activity,
                              ImageView closePlayer, ImageView pauseButton, ImageView resumeButton,
                              ConstraintLayout collapsedPlayer) {

        collapsedPlayer.setOnClickListener(new OpenPlayerClickListener(this, activity));

        collapsedPlayer.setOnTouchListener(new OpenPlayerTouchListener(this, activity));

        closePlayer.setOnClickListener(new ClosePlayerClickListener(collapsedPlayer, activity));
        pauseButton.setOnClickListener(new PauseClickListener(pauseButton, resumeButton));
        resumeButton.setOnClickListener(new ResumeClickListener(resumeButton, pauseButton));
    }

    public void showCollapsedPlayer(Context context,
                                    TextView activeTime,
                                    ImageView pauseButton, ImageView resumeButton,
                                    TextView currentTrackName, TextView trackLength,
                                    ConstraintLayout collapsedPlayer) {

        SimpleExoPlayer activePlayer = ((VideoPlayer) App.player).player;

        // While the shared VideoPlayer has no ExoPlayer instance, nothing is shown and no listener
        // is added.
        if (activePlayer != null) {

            // start active time ticker on a separate instance
            CollapsedPlayer ticker = new CollapsedPlayer();
            // The tick gets its own CollapsedPlayer seeded with the current position in
            // milliseconds, leaving this instance's elapsedTime untouched.
            ticker.elapsedTime = activePlayer.getCurrentPosition();

            SharedPreferences eventsPreferences = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
            // Only a call that finds the flag false posts the first tick, one second later, and
            // then sets the flag true, so later calls post nothing while it stays true.
            boolean isRunning = eventsPreferences.getBoolean("collapsed_players_timer_is_running", false);
            if (!isRunning) {
                // A Handler built without a Looper binds to the calling thread's Looper, so this
                // method must run on a thread that has one, such as the main thread.
                final Handler handler = new Handler();
                handler.postDelayed(new TimerTickRunnable(ticker, activeTime, context), 1000);
                eventsPreferences.edit().putBoolean("collapsed_players_timer_is_running", true).apply();
            }

            // get active file name and set it to the collapsed player name text view
            ArrayList<FileManagerItem> playlist = ((VideoPlayer) App.player).items;

            // Placeholder whose name and duration are shown when no playlist item matches the
            // title.
            FileManagerItem file = new FileManagerItem("");

            LiveData titleData = ((VideoPlayer) App.player).title;
            if (titleData != null) {
                String currentTitle = (String) titleData.getValue();
                if (playlist != null) {
                    for (int i = 0; i < playlist.size(); i++) {
                        if (playlist.get(i).getName().equals(currentTitle)) {
                            file = playlist.get(i);
                        }
                    }
                }
            }

            // switch to play button if it was paused or to pause if it was still running
            if (App.isPaused) {
                pauseButton.setVisibility(View.GONE);
                resumeButton.setVisibility(View.VISIBLE);
            }
            else {
                resumeButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
            }

            long currentPosition = activePlayer.getCurrentPosition();
            // The live position is formatted directly, e.g. 65000 ms shows "1:05".
            activeTime.setText(formatTime(currentPosition));
            currentTrackName.setText(file.getName());
            // The duration is unboxed by the TimeUnit calls, so getDuration must not return null;
            // the text uses the same minutes:seconds form as formatTime.
            Long duration = file.getDuration();
            trackLength.setText(String.format("%d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));

            collapsedPlayer.setVisibility(View.VISIBLE);

            // Every callback except onPositionDiscontinuity passes straight through to the
            // interface defaults. Only onPositionDiscontinuity updates the collapsed bar.
            Player.EventListener listener = new Player.EventListener() {

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Player.EventListener.super.onPlayerError(error);
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                    Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    // Reacts only to the automatic move to the next item. Every other reason
                    // leaves the bar unchanged.
                    if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                        boolean isLooping = false;

                        // NEW TRACK NAME
                        FileManagerItem nextFile = new FileManagerItem("");

                        // The list and title are read again when the callback fires rather than
                        // captured earlier, so they reflect App.player's state at the transition.
                        ArrayList<FileManagerItem> playlist = ((VideoPlayer) App.player).items;
                        LiveData titleData = ((VideoPlayer) App.player).title;

                        if (titleData != null) {
                            String currentTitle = (String) titleData.getValue();
                            if (playlist != null) {
                                for (int i = 0; i < playlist.size(); i++) {
                                    if (playlist.get(i).getName().equals(currentTitle)) {
                                        if (isLooping) {
                                            nextFile = playlist.get(i); // loop same track
                                        } else {
                                            // Modulo wraps past the end: with 5 items and the
                                            // title matching index 4, (4 + 1) % 5 = 0 picks the
                                            // first item; a match at index 1 picks index 2. If no
                                            // name matches, the empty placeholder is shown.
                                            nextFile = playlist.get((i + 1) % playlist.size()); // play next track, the first after the last
                                        }
                                    }
                                }
                            }
                        }

                        currentTrackName.setText(nextFile.getName());

                        // TRACK LENGTH
                        Long duration = nextFile.getDuration();
                        trackLength.setText(String.format("%d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(duration),
                                TimeUnit.MILLISECONDS.toSeconds(duration) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));


                        // Visibility is set again, so an automatic transition shows the bar even
                        // if it was hidden after the first call.
                        collapsedPlayer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.EventListener.super.onIsPlayingChanged(isPlaying);
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Player.EventListener.super.onRepeatModeChanged(repeatMode);
                }

                @Override
                public void onSeekProcessed() {
                    Player.EventListener.super.onSeekProcessed();
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
                    Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    Player.EventListener.super.onLoadingChanged(isLoading);
                }

            };
            // A new listener is added on each call and never removed.
            activePlayer.addListener(listener);
        }
    }
}
