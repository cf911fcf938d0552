/*
 * Checks the player's rules at their edges with the generated WAV lists and helpers from
 * PlayerJobsTest. The rules covered are the playlist limits, the guide with a single item, and the
 * reminder kept or dropped around 97 % of the length. They also include a resume position taken
 * once, and the mini-player's name and time after the player is collapsed. The player tests end
 * through the close icon or the mini-player's close button, and Koin is stopped after each test.
 */
package app.player;

import static app.player.PlayerJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.savefromNew.App;
import com.example.savefromNew.LaunchTest;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.main.MainActivity;
import com.example.savefromNew.player.VideoPlayerActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

    /** A new process holds no media notification manager from an earlier test's player. */
    @Before
    public void newProcess() {
        VideoPlayerActivity.notificationManager = null;
    }

    @After
    public void stopKoin() {
        org.koin.core.context.DefaultContextExtKt.stopKoin();
    }

    @Test
    public void playlistStopsAtItsEndsAndOneItemGetsNoGuide() throws Exception {
        ActivityController<VideoPlayerActivity> c = open(listIntent(RuntimeEnvironment.getApplication(), 1, 60, "a.mp4", "b.mp4"));
        VideoPlayerActivity a = c.get();
        // At index 1, the last of two items, next does nothing: the index stays 1 instead of
        // wrapping.
        a.getControlBinding().exoNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, player().player.getCurrentWindowIndex());
        a.getControlBinding().exoPrev.performClick();
        // The second previous click comes at the first item and must not wrap to the last, so the
        // index stays 0.
        a.getControlBinding().exoPrev.performClick();
        waitFor("previous did not show a.mp4", () -> "a.mp4".equals(a.getBinding().tvVideoTitle.getText().toString()));
        assertEquals(0, player().player.getCurrentWindowIndex());
        a.getBinding().ivClose.performClick();
        c.pause().stop().destroy();

        // The guide preference is set false before the single-item player opens, and after a pause
        // the guide must still stay hidden.
        a.getAppPreferences().getPreferences().edit().putBoolean("pref_video_guide", false).commit();
        VideoPlayerActivity one = open(listIntent(RuntimeEnvironment.getApplication(), 0, 60, "solo.mp4")).get();
        one.findViewById(R.id.exo_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player().player.getPlayWhenReady());
        assertEquals(View.GONE, one.getControlBinding().clGuide.getVisibility());
        one.getBinding().ivClose.performClick();
    }

    /** Back before 97 % leaves a reminder for 25 h later, repeating daily, at the position; back after 97 % drops it. */
    @Test
    public void reminderTimeAndItsCancelPastNinetySevenPercent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Database db = KoinJavaComponent.get(Database.class);
        ActivityController<VideoPlayerActivity> c = open(listIntent(app, 0, 100, "talk.mp3"));
        // 50 s of a 100 s file is 50 %, below 97 %, so closing stores the stop time and schedules
        // a reminder.
        player().player.seekTo(50_000);
        c.get().getBinding().ivClose.performClick();
        c.pause().stop().destroy();
        assertEquals(50_000, db.getHistoryDao().findByFileName("talk.mp3").mStopTimeInMillis);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm falls 25 h (90000000 ms) from now, within 5 s of slack. It repeats every 24 h
        // and carries the stop time in its intent.
        assertEquals(25 * 3600_000L, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5000);
        assertEquals(24 * 3600_000L, alarm.getIntervalMs());
        assertEquals(50_000, shadowOf(alarm.operation).getSavedIntent().getLongExtra("local_notif_time_stamp", 0));

        c = open(listIntent(app, 0, 100, "talk.mp3"));
        // 98 s of 100 s is 98 %, past 97 %, so closing removes the history entry and cancels the
        // alarm set above.
        player().player.seekTo(98_000);
        c.get().getBinding().ivClose.performClick();
        c.pause().stop().destroy();
        assertNull(db.getHistoryDao().findByFileName("talk.mp3"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** A resume position from a reminder is taken once: returning to the player keeps the progress made since. */
    @Test
    public void resumePositionIsTakenOnce() throws Exception {
        // The startTime extra asks for a start at 50 s, and the 1 s tolerance allows for the clock
        // moving while the player gets ready.
        ActivityController<VideoPlayerActivity> c = open(listIntent(RuntimeEnvironment.getApplication(), 0, 100, "talk.mp3").putExtra("startTime", 50_000L));
        assertEquals(50_000, player().player.getCurrentPosition(), 1000);
        player().player.seekTo(80_000);
        // Pausing and resuming the activity must not seek back to 50 s, so the position set at 80
        // s survives.
        c.pause().resume();
        assertEquals(80_000, player().player.getCurrentPosition(), 1000);
        c.get().getBinding().ivClose.performClick();
    }

    /** After the automatic move from the last item back to the first, the mini-player names the first. */
    @Test
    public void miniPlayerNamesTheItemAfterTheLast() throws Exception {
        ActivityController<MainActivity> mc = LaunchTest.launch(true);
        MainActivity main = mc.get();
        // Position 1 of two 2-second files opens on two.mp3, the last item.
        main.startActivityForResult(listIntent(main, 1, 2, "one.mp3", "two.mp3"), 7848);
        ActivityController<VideoPlayerActivity> c = open(shadowOf(main).getNextStartedActivityForResult().intent);
        // With repeat-all, the end of the last item moves the player to index 0 instead of
        // stopping.
        player().player.setRepeatMode(com.google.android.exoplayer2.Player.REPEAT_MODE_ALL);
        // Collapsing instead of closing keeps the player going behind the mini-player, which
        // MainActivity shows once it resumes.
        c.get().getBinding().ivCollapsePlayer.performClick();
        c.pause().stop().destroy();
        mc.pause().resume();
        assertEquals("two.mp3", main.playerItemName.getText().toString());
        // Advances the looper in 100 ms steps, up to 30 of them (3 s), sleeping between steps so
        // the player's thread can reach the end of the 2-second item. The loop stops as soon as
        // the index leaves 1.
        for (int i = 0; i < 30 && player().player.getCurrentWindowIndex() == 1; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one.mp3", main.playerItemName.getText().toString());
        main.closeButton.performClick();
    }

    /** The mini-player shows minutes and zero-padded seconds, minutes not wrapped at an hour, and ticks each second. */
    @Test
    public void miniPlayerPositionText() throws Exception {
        ActivityController<MainActivity> mc = LaunchTest.launch(true);
        MainActivity main = mc.get();
        // The file holds 70 s of audio, but the list entry states 3725000 ms, and the
        // mini-player's duration text follows the entry.
        FileManagerItem file = item("long.mp3", 70);
        ArrayList<FileManagerItem> files = new ArrayList<>();
        files.add(new FileManagerItem("long.mp3", 0, file.getPath(), file.getPath(), "mp3", file.getSize(), 3_725_000L, ""));
        App.playlistStarted = false;
        main.startActivityForResult(new Intent(main, VideoPlayerActivity.class).putParcelableArrayListExtra(VideoPlayerActivity.VIDEOS, files), 7848);
        ActivityController<VideoPlayerActivity> c = open(shadowOf(main).getNextStartedActivityForResult().intent);
        // 65500 ms is 65 s, shown as 1:05. 3725000 ms is 3725 s, or 62 min 5 s, shown as 62:05
        // rather than 1:02:05.
        player().player.seekTo(65_500);
        c.get().getBinding().ivCollapsePlayer.performClick();
        c.pause().stop().destroy();
        mc.pause().resume();
        assertEquals(View.VISIBLE, main.collapsedPlayer.getVisibility());
        assertEquals("1:05", main.playerItemTime.getText().toString());
        assertEquals("62:05", main.playerItemDuration.getText().toString());
        // in steps, so the player's own thread moves the position along with the clock
        for (int i = 0; i < 11; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
        // Eleven 100 ms steps move the position 1.1 s, to about 66.6 s, so the text ticks to 1:06.
        assertEquals("1:06", main.playerItemTime.getText().toString());
        main.closeButton.performClick();
    }
}
