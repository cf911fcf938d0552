/*
 * Drives VideoPlayerActivity under Robolectric with lists of generated WAV files, then checks what
 * the user sees and what the shared player holds. item writes each file and wraps it as a list
 * entry, and listIntent builds the launch intent from those entries. open starts the activity and
 * blocks in waitFor until the player is ready, and player reads the one player kept on App. The
 * static notification manager is cleared before each test and Koin is stopped after it, so no
 * player or dependency state carries into the next test.
 */
package app.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The player's jobs, opened with the intents the storage lists send. Every file is a silent A-law WAV of the given
 * length: the player's extractor reads it (duration, tracks, title changes) but no decoder takes it under Robolectric,
 * so the position moves only with the test's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    /**
     * Writes a 44-byte RIFF header plus n data bytes. At 1000 one-byte samples per second, n bytes
     * last exactly the given seconds: 60 seconds gives 60000 data bytes and a 60044-byte file.
     */
    static FileManagerItem item(String name, int seconds) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        int n = 1000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        // The header fields in order are the RIFF size 36 + n and a 16-byte fmt chunk. The fmt
        // chunk holds format tag 6, one channel, 1000 Hz, 1000 bytes per second, block align 1 and
        // 8 bits. The data chunk of n bytes follows, in the little-endian order the WAV format
        // uses.
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 6).putShort((short) 1)
                .putInt(1000).putInt(1000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(b.array()); }
        // The extension is the text after the last dot, so "a.mp4" gives "mp4" and a name without
        // a dot gives the whole name. The size is the written file's length, and the stated
        // duration in milliseconds matches the audio.
        return new FileManagerItem(name, 0, f.getPath(), f.getPath(), name.substring(name.lastIndexOf('.') + 1), f.length(), seconds * 1000L, "");
    }

    /** The intent FileListFragment.onItemPlay sends: the list, the tapped position, playlistStarted cleared. */
    static Intent listIntent(Context from, int position, int seconds, String... names) throws Exception {
        ArrayList<FileManagerItem> files = new ArrayList<>();
        for (String name : names) files.add(item(name, seconds));
        App.playlistStarted = false;
        return new Intent(from, VideoPlayerActivity.class)
                .putParcelableArrayListExtra(VideoPlayerActivity.VIDEOS, files).putExtra(VideoPlayerActivity.POSITION, position);
    }

    /**
     * Casts App.player to VideoPlayer so the tests reach its inner player and its item list.
     */
    static VideoPlayer player() { return (VideoPlayer) App.player; }

    static void waitFor(String what, BooleanSupplier ok) throws Exception {
        // Polls up to 300 times. Each round runs the queued main-looper tasks, then sleeps 50 ms
        // of real time so the player's own thread can advance. A condition still false after about
        // 15 s fails with the given message.
        for (int i = 0; i < 300 && !ok.getAsBoolean(); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        assertTrue(what, ok.getAsBoolean());
    }

    static ActivityController<VideoPlayerActivity> open(Intent intent) throws Exception {
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        // Playback state 3 is ExoPlayer's ready state.
        waitFor("the player did not get ready", () -> player().player.getPlaybackState() == 3);
        return c;
    }

    /** A new process holds no media notification manager from an earlier test's player. */
    @Before
    public void newProcess() {
        VideoPlayerActivity.notificationManager = null;
    }

    @After
    public void stopKoin() {
        // App.onCreate starts Koin in each test's new App, so it has to be stopped before the next
        // test starts it again.
        org.koin.core.context.DefaultContextExtKt.stopKoin();
    }

    @Test
    public void videoFromListShowsTitleMovesThroughListMutesAndGuides() throws Exception {
        // Position 1 of three 60-second videos, so the player opens on the middle entry, b.mp4.
        VideoPlayerActivity a = open(listIntent(RuntimeEnvironment.getApplication(), 1, 60, "a.mp4", "b.mp4", "c.mp4")).get();
        assertTrue(a.viewModel.isVideo);
        assertEquals(View.GONE, a.getBinding().llAudioContainer.getVisibility());
        assertEquals("b.mp4", a.getBinding().tvVideoTitle.getText().toString());
        // Pausing brings up the guide overlay with the next-video tooltip, and moving to another
        // item hides it again.
        a.findViewById(R.id.exo_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.getControlBinding().clGuide.getVisibility());
        assertEquals(a.getString(R.string.tap_to_play_next_video), a.getControlBinding().tvTooltipText.getText().toString());
        a.getControlBinding().exoNext.performClick();
        waitFor("next did not show c.mp4", () -> "c.mp4".equals(a.getBinding().tvVideoTitle.getText().toString()));
        assertEquals(View.GONE, a.getControlBinding().clGuide.getVisibility());
        // From c.mp4 at index 2, two previous clicks step back to a.mp4 at index 0.
        a.getControlBinding().exoPrev.performClick();
        a.getControlBinding().exoPrev.performClick();
        waitFor("previous did not show a.mp4", () -> "a.mp4".equals(a.getBinding().tvVideoTitle.getText().toString()));
        // The volume icon toggles mute: the first click sets volume 0 and the second restores 1.
        a.getControlBinding().ivVolume.performClick();
        assertEquals(0f, player().player.getVolume(), 0f);
        a.getControlBinding().ivVolume.performClick();
        assertEquals(1f, player().player.getVolume(), 0f);
        a.getBinding().ivClose.performClick();
    }

    @Test
    public void audioPlaysInAudioModeWithMediaNotification() throws Exception {
        // Two mp3 entries from position 0 put the activity in audio mode, with the audio container
        // shown and the title in the audio title view.
        VideoPlayerActivity a = open(listIntent(RuntimeEnvironment.getApplication(), 0, 60, "song.mp3", "tune.mp3")).get();
        assertFalse(a.viewModel.isVideo);
        assertEquals(View.VISIBLE, a.getBinding().llAudioContainer.getVisibility());
        assertEquals("song.mp3", a.getBinding().tvAudioTitle.getText().toString());
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // The media notification under id 1 is not there at once, so the test waits for it before
        // reading its title extra.
        waitFor("no media notification", () -> shadowOf(nm).getNotification(1) != null);
        assertEquals("song.mp3", shadowOf(nm).getNotification(1).extras.getString("android.title"));
        a.getBinding().ivClose.performClick();
    }

    @Test
    public void backLeavesReminderAndSwipeCollapsesIntoMiniPlayer() throws Exception {
        // MainActivity starts the player for a result, so that the result can be handed back to it
        // after the swipe below.
        MainActivity main = LaunchTest.launch(true).get();
        main.startActivityForResult(listIntent(main, 0, 200, "song.mp3", "tune.mp3"), 7848);
        ActivityController<VideoPlayerActivity> c = open(shadowOf(main).getNextStartedActivityForResult().intent);
        // With 200-second files, 125 s is 62.5 %, so closing keeps a history entry at that stop
        // time.
        player().player.seekTo(125_000);
        c.get().getBinding().ivClose.performClick();
        c.pause().stop().destroy();
        Database db = KoinJavaComponent.get(Database.class);
        assertEquals(125_000, db.getHistoryDao().findByFileName("song.mp3").mStopTimeInMillis);

        main.startActivityForResult(listIntent(main, 0, 200, "song.mp3", "tune.mp3"), 7848);
        Intent sent = shadowOf(main).getNextStartedActivityForResult().intent;
        c = open(sent);
        player().player.seekTo(125_000);
        View pv = c.get().getBinding().playerView;
        long t = SystemClock.uptimeMillis();
        // A touch from y 100 down to y 400 within 100 ms is a 300-pixel downward swipe on the
        // player view, and it finishes the activity.
        pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(c.get().isFinishing());
        // Robolectric does not pass results between activities by itself, so the player's result
        // code and intent are handed to MainActivity by hand.
        shadowOf(main).receiveResult(sent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.collapsedPlayer.getVisibility());
        assertEquals("song.mp3", main.playerItemName.getText().toString());
        // 125000 ms is 125 s, shown as 2 minutes and 05 seconds.
        assertEquals("2:05", main.playerItemTime.getText().toString());
        main.pauseButton.performClick();
        assertFalse(player().player.getPlayWhenReady());
        main.resumeButton.performClick();
        assertTrue(player().player.getPlayWhenReady());
        // Tapping the mini-player reopens the full player with the whole two-item list, not only
        // the current item.
        main.collapsedPlayer.performClick();
        Intent reopen = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayerActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(2, reopen.getParcelableArrayListExtra(VideoPlayerActivity.VIDEOS).size());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull("no media notification", shadowOf(nm).getNotification(1));
        // Closing from the mini-player must hide it, clear the player's item list and remove
        // notification 1 together.
        main.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.collapsedPlayer.getVisibility());
        assertNull(player().items);
        assertNull("the media notification stayed", shadowOf(nm).getNotification(1));
    }
}
