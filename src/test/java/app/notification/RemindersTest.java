/*
 * Checks the reminder flow: alarms scheduled at launch or by NotificationScheduler, the
 * notifications posted when their receivers run, and how MainActivity routes a tap intent by its
 * local_notif_state code. Before each test a storage root shaped like a device's is created in a
 * temporary folder and set as external storage, so files made with make land under it.
 * MainActivity is launched through LaunchTest. Alarms, notifications, broadcasts and started
 * activities are read straight from Robolectric shadows. Pending intents are unpacked with
 * getSavedIntent so their action and extras can be inspected or handed to a receiver directly.
 */
package app.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.example.savefromNew.LaunchTest;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.R;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.common.receiver.WhatsAppBroadcastReceiver;
import com.example.savefromNew.main.MainActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import static app.filemanager.FileManagerJobsTest.make;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;

/** Reminder alarms, the notifications their receivers post, and what a tap on one opens. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * Declared long so products such as 28 * DAY = 2,419,200,000 ms stay in long arithmetic
     * instead of overflowing int.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * JUnit deletes this folder after each test, so every test starts from an empty storage root.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    File root;

    @Before
    public void storage() {
        // a storage root shaped like a device's, so the tap handler's search from "/storage/" stays inside the test
        root = new File(tmp.getRoot(), "storage/emulated/0");
        // The directories must exist before the root is set as external storage, since make then
        // creates files beneath it.
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
    }

    @After
    public void stopKoin() {
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Looks up the AlarmManager from the Robolectric application; its shadow lists every scheduled
     * alarm.
     */
    static AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Reads back every notification posted so far through the NotificationManager shadow.
     */
    static List<Notification> posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void retentionAndFileRemindersAreScheduledAndPosted() throws Exception {
        MainActivity main = LaunchTest.launch(true).get();
        // The key is spelled "app_instaleed_time" exactly as the app stores it; a value above zero
        // shows the launch recorded its install time.
        long installed = main.getSharedPreferences("shared_prefs_events", 0).getLong("app_instaleed_time", 0);
        assertTrue(installed > 0);
        List<Long> times = new ArrayList<>();
        ScheduledAlarm retention = null;
        for (ScheduledAlarm a : shadowOf(alarms()).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // Each retention alarm is stored as its offset from install time, and the last one
            // seen is kept so it can be fired below.
            if ("retention".equals(i.getAction())) { times.add(a.triggerAtTime - installed); retention = a; }
        }
        times.sort(null);
        // Sorting makes the order of scheduling irrelevant: exactly three retention alarms, at 1,
        // 7 and 28 days after install.
        assertEquals(List.of(DAY, 7 * DAY, 28 * DAY), times);
        // the alarm fires: the receiver posts the notification, whose tap opens MainActivity with "retention"
        Application app = RuntimeEnvironment.getApplication();
        // Passing the saved intent straight to onReceive stands in for the alarm going off.
        new LocalNotificationBroadcastReceiver().onReceive(app, shadowOf(retention.operation).getSavedIntent());
        assertEquals(1, posted().size());
        assertEquals("retention", shadowOf(posted().get(0).contentIntent).getSavedIntent().getAction());

        // per-file daily reminder: first after 25 hours, then every day
        long before = System.currentTimeMillis();
        // before is taken just ahead of the call so the trigger time can be bounded on both sides.
        new NotificationScheduler(app, 4242).showOrScheduleNotification(app, true, 66352, "clip.mp4", 5000L);
        ScheduledAlarm file = null;
        // The daily reminder is identified as the alarm whose repeat interval is exactly one day.
        for (ScheduledAlarm a : shadowOf(alarms()).getScheduledAlarms()) if (a.interval == DAY) file = a;
        assertNotNull("no daily reminder", file);
        // 25 hours is 90,000,000 ms, so the trigger must lie between before + 90,000,000 and now +
        // 90,000,000, allowing for the time the call itself took.
        assertTrue(file.triggerAtTime >= before + 25 * 60 * 60 * 1000L && file.triggerAtTime <= System.currentTimeMillis() + 25 * 60 * 60 * 1000L);
        Intent fired = shadowOf(file.operation).getSavedIntent();
        assertEquals("clip.mp4", fired.getStringExtra("local_notif_file_name"));
        new LocalNotificationBroadcastReceiver().onReceive(app, fired);
        // the in-app Remote Config default, with the file name filled in
        assertEquals("clip.mp4 is downloaded. Tap to open", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        // The tap intent carries back the same state code and file name that were given to the
        // scheduler.
        assertEquals(66352, tap.getIntExtra("local_notif_state", 0));
        assertEquals("clip.mp4", tap.getStringExtra("local_notif_file_name"));
    }

    @Test
    public void tapsOpenWhatEachCodeNames() throws Exception {
        make("Movies/clip.mp4", "1");
        make("Docs/paper.pdf", "1");
        ActivityController<MainActivity> controller = LaunchTest.launch(true);
        MainActivity main = controller.get();
        Application app = RuntimeEnvironment.getApplication();
        // Each row holds a state code, a file name and the expected activity class suffix; 66352
        // opens a PDF viewer or a video player depending on the file.
        String[][] cases = {{"9462", "clip.mp4", "player.VideoPlayerActivity"}, {"66352", "paper.pdf", "pdf.PdfViewerActivity"},
                {"66352", "clip.mp4", "player.VideoPlayerActivity"}};
        for (String[] c : cases) {
            // Schedules the notification first, then delivers a tap intent with the same code,
            // name and timestamp through newIntent, as a tap on it would.
            new NotificationScheduler(app, 7).showOrScheduleNotification(app, true, Integer.parseInt(c[0]), c[1], 1000L);
            controller.newIntent(new Intent(main, MainActivity.class).putExtra("local_notif_state", Integer.parseInt(c[0]))
                    .putExtra("local_notif_file_name", c[1]).putExtra("local_notif_time_stamp", 1000L));
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the activity its own tap started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertTrue(c[0], started.getComponent().getClassName().endsWith(c[2]));
            // For the video the file is located by search under the storage root and passed in the
            // "files" list with its full path.
            if (c[1].equals("clip.mp4")) assertTrue(((FileManagerItem) started.getParcelableArrayListExtra("files").get(0)).getPath().endsWith("Movies/clip.mp4"));
            // Whatever opens, the bottom navigation is also switched to the storage tab.
            assertEquals(R.id.navigation_storage, main.bottomNavigation.getSelectedItemId());
        }
        // 66352 for a folder: the storage tab opens its parent folder
        new File(root, "Docs/deep").mkdirs();
        // Only the folder's name is sent; the tab receives its parent as the relative path "Docs"
        // through the open_directory_path preference.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("local_notif_state", 66352).putExtra("local_notif_file_name", "deep"));
        assertEquals("Docs", main.getSharedPreferences("shared_prefs_events", 0).getString("open_directory_path", null));
        // 798234: the WhatsApp images
        ArrayList<String> images = new ArrayList<>(List.of(make("WhatsApp/Media/WhatsApp Images/a.jpg", "1").getPath()));
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("local_notif_state", 798234).putStringArrayListExtra("image_paths", images));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertTrue(started.getComponent().getClassName().endsWith("ImagesActivity"));
        // The image_paths list passed with the tap arrives at the images screen as the array extra
        // list_uris, in the same order.
        assertArrayEquals(images.toArray(), started.getStringArrayExtra("list_uris"));
        // 745234: resume the download stopped by a network error, drop its notification
        main.getSharedPreferences("shared_prefs_events", 0).edit().putString("file_name_after_network_error", "x.mp4").commit();
        shadowOf(app).clearBroadcastIntents();
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("local_notif_state", 745234));
        Intent resume = null;
        for (Intent b : shadowOf(app).getBroadcastIntents()) if ("intent_filter_broadcast_resume_download".equals(b.getAction())) resume = b;
        assertNotNull("no resume broadcast", resume);
        assertEquals("x.mp4", resume.getStringExtra("file_name"));
        // After the resume broadcast the stored name is removed, so one tap cannot resume the same
        // download twice.
        assertNull(main.getSharedPreferences("shared_prefs_events", 0).getString("file_name_after_network_error", null));
    }

    @Test
    public void newWhatsAppImagesPostTheWhatsAppNotification() throws Exception {
        // the receiver keeps the storage root it first saw (fixed for a process on a device, one per test here)
        java.lang.reflect.Field kept = WhatsAppBroadcastReceiver.class.getDeclaredField("externalStorageRoot");
        kept.setAccessible(true);
        root = new File((String) kept.get(null));
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        File fresh = make("WhatsApp/Media/WhatsApp Images/new.jpg", "1");
        File old = make("WhatsApp/Media/WhatsApp Images/old.jpg", "1");
        // Setting old two hours back leaves it out of the notification, while fresh, made just
        // now, is included.
        old.setLastModified(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        MainActivity main = LaunchTest.launch(true).get();
        ScheduledAlarm whatsApp = null;
        for (ScheduledAlarm a : shadowOf(alarms()).getScheduledAlarms())
            if ("whats_app".equals(shadowOf(a.operation).getSavedIntent().getAction())) whatsApp = a;
        assertNotNull("no WhatsApp alarm", whatsApp);
        // Fires the WhatsApp alarm by calling the receiver directly with its saved intent and
        // MainActivity as the context.
        new WhatsAppBroadcastReceiver().onReceive(main, shadowOf(whatsApp.operation).getSavedIntent());
        assertEquals(1, posted().size());
        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals(798234, tap.getIntExtra("local_notif_state", 0));
        // Only the recent image is listed, as a one-element path list under image_paths.
        assertEquals(List.of(fresh.getPath()), tap.getStringArrayListExtra("image_paths"));
    }
}
