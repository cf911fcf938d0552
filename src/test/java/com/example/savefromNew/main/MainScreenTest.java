/*
 * Robolectric tests that drive MainActivity through launches, intents from outside and
 * notification taps, then check the screens, badges, analytics events, downloads, copy bar, mini
 * player and update flow that follow. Before each test, setUp calls freshStorage. After each test,
 * tearDown stops any local HTTP server, clears the remote-config property and stops Koin. A test
 * typically sets permissions, builds the activity with LaunchTest.launch or open, acts, calls idle
 * so main-looper work runs, then asserts. Shared state is the events list filled by the tracker
 * that recorded adds, and the server field that tearDown releases.
 */
package com.example.savefromNew.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.net.NetworkInfo.DetailedState.CONNECTED;
import static android.net.NetworkInfo.DetailedState.DISCONNECTED;
import static app.download.DownloadEngineTest.*;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsTracker;
import app.browser.ui.BrowserFragment;
import app.categories.CategoriesFragment;
import app.download.notification.FileLocalNotification;
import app.filemanager.ui.AllFilesFragment;
import app.filemanager.ui.FileManagerFragment;
import app.gallery.model.DownloadedLiveDataObject;
import app.notification.FileBrowser;
import app.player.VideoPlayer;

import com.example.savefromNew.App;
import com.example.savefromNew.LaunchTest;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.common.receiver.WhatsAppBroadcastReceiver;
import com.example.savefromNew.common.service.DownloadService;
import com.example.savefromNew.player.VideoPlayerActivity;
import com.example.savefromNew.storage.images.ImagesActivity;
import com.example.savefromNew.update.notice.UpdateNoticeActivity;
import com.example.savefromNew.update.process.UpdateProcessActivity;
import com.google.android.material.badge.BadgeDrawable;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The main screen (issue 9): its jobs, each run from the launcher or the intents the app itself sends, then the
 * rules they rest on (tab debounce, badge numbers, force-update comparison, intent branches).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Both storage permissions, write first. open grants them and answers with two grant results
     * in the same order.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The Robolectric application, used to grant or deny permissions, resolve intents and pop
     * started services and broadcasts.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Event names in the order the added tracker received them. Tests compare their indexOf values
     * to check order.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Stays null unless a test starts a server, which is why tearDown checks it before stopping.
     */
    Server server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test so files from one test are not seen by the next.
        freshStorage();
    }

    @After
    public void tearDown() {
        // The hold point is reset to -1 before the HTTP server is stopped, because
        // networkDropStopsTheDownloadAndItsReturnResumesIt sets it partway into the body.
        if (server != null) {
            server.holdAt = -1;
            server.http.stop(0);
        }
        // Without this, the next launch would still read the forced-update file that remoteConfig
        // pointed to. Koin is stopped so the next test's application can start it again.
        System.clearProperty("remoteconfig.source");
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Posted main-looper work, such as fragment commits and handler posts, runs only when drained
     * here. Every action in these tests is followed by idle before asserting.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity recorded(MainActivity main) {
        // The tracker records only the event name and drops the params. The activity is returned
        // so the call can wrap a launch expression.
        main.eventLogger.getTrackers().add(new AnalyticsTracker() {
            @Override public void init() { }
            @Override public void logEvent(String event, Map<String, ?> params) { events.add(event); }
        });
        return main;
    }

    /** MainActivity opened by an intent from outside (share sheet, notification), storage granted. */
    ActivityController<MainActivity> open(Intent intent) {
        // Granting before setup lets the launch see storage as already allowed.
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Code 2 is the request code the rationale test asserts for storage. Each 0 is
        // PERMISSION_GRANTED, so the activity continues as if the user accepted both.
        recorded(c.get()).onRequestPermissionsResult(2, STORAGE, new int[] {0, 0});
        idle();
        return c;
    }

    static void tab(MainActivity main, int id) {
        // Zeroing the time of the last accepted action puts the click far outside the 100 ms tab
        // debounce, so it is never dropped.
        main.lastActionTime = 0;
        main.bottomNavigation.findViewById(id).performClick();
        idle();
    }

    static Fragment shown(MainActivity main, String tag) {
        // A fragment that is added but hidden counts as null. Asserting null therefore checks that
        // a tab switch hid the previous screen.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible() ? f : null;
    }

    static Intent started(Activity from, Class<?> cls) {
        Intent i;
        // Started intents are popped newest first and discarded until one targets cls. Consumed
        // intents are gone, and null comes back when none matches.
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    static Intent tap(int id) {
        // The notification with this id is looked up, and the intent its content PendingIntent
        // would send is returned.
        return shadowOf(notification(id).contentIntent).getSavedIntent();
    }

    @Test
    public void deniedStorageShowsRationaleWhoseButtonAsksAgain() {
        // Launching with false leaves storage ungranted, so no home screen is shown and the
        // permission dialog is.
        MainActivity main = LaunchTest.launch(false).get();
        assertNull(shown(main, "home_tag"));
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog_fragment_request_permissions");
        dialog.getView().findViewById(R.id.apply).performClick();
        idle();
        // The dialog's button asks again with code 2, for a single permission, and dismisses
        // itself.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        assertFalse(dialog.isAdded());
        // denied again from the dialog, without a rationale: the app settings open
        main.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1});
        // The settings screen must be the next activity started, not merely one of them.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void bottomBarSwitchesScreensWithEventsAndClearsStorageBadge() {
        MainActivity main = recorded(LaunchTest.launch(true).get());
        // The storage badge is set first so the test can show that visiting downloads keeps it and
        // visiting storage clears it.
        main.incrementFinishedBadge();
        tab(main, R.id.navigation_downloads);
        assertNotNull(shown(main, "downloads_tag"));
        assertNull(shown(main, "home_tag"));
        assertTrue(main.bottomNavigation.getBadge(R.id.navigation_storage).isVisible());
        tab(main, R.id.navigation_storage);
        assertNotNull(shown(main, "categories_tag"));
        assertNull(shown(main, "downloads_tag"));
        assertFalse(main.bottomNavigation.getBadge(R.id.navigation_storage).isVisible());
        tab(main, R.id.navigation_browser);
        assertNotNull(shown(main, "home_tag"));
        assertNull(shown(main, "categories_tag"));
        assertEquals(R.id.navigation_browser, main.bottomNavigation.getSelectedItemId());
        // indexOf returns -1 for a missing name, so the contains check keeps a missing storage
        // event from passing the order check.
        assertTrue(events.indexOf("app_click_browser") > events.indexOf("app_click_storage") && events.contains("app_click_storage"));
    }

    @Test
    public void sharedTextOpensHomeWithTheLinkAlsoWhenOpen() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.com/a");
        // This checks that the manifest routes a text/plain SEND to MainActivity. The class name
        // is then set so Robolectric can build that activity directly.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(send, 0).activityInfo.name);
        send.setClassName(app, MainActivity.class.getName());
        ActivityController<MainActivity> c = open(send);
        assertEquals("https://example.com/a", page(c.get()).getArguments().getString("argument_url"));
        assertEquals(R.id.navigation_browser, c.get().bottomNavigation.getSelectedItemId());
        assertTrue(events.contains("app_link_shared"));
        // A second share while the activity is open must replace the page's link: a becomes b.
        c.newIntent(new Intent(send).putExtra(Intent.EXTRA_TEXT, "https://example.com/b"));
        idle();
        assertEquals("https://example.com/b", page(c.get()).getArguments().getString("argument_url"));
    }

    static Fragment page(MainActivity main) {
        // The browser page lives in the home fragment's child container. The assertion fails fast
        // if none opened.
        Fragment page = shown(main, "home_tag").getChildFragmentManager().findFragmentById(R.id.child_fragment_container);
        assertTrue("no page opened", page instanceof BrowserFragment);
        return page;
    }

    @Test
    public void downloadButtonQueuesAndEngineRunsItThenTheNext() throws Exception {
        // The server serves 4096 random bytes at /file. Both queued items point at it.
        server = new Server(randomBytes(4096));
        Intent send = new Intent(Intent.ACTION_SEND).setClassName(app, MainActivity.class.getName())
                .putExtra(Intent.EXTRA_TEXT, "https://example.com/v");
        MainActivity main = open(send).get();
        BrowserFragment page = (BrowserFragment) page(main);
        DownloadObject first = item(server.url("/file"), "mp4", false, "First");
        DownloadObject second = item(server.url("/file"), "mp4", false, "Second");
        // Selecting the first item leads to a request with code 1, answered here with a grant for
        // the write permission alone. The second item is queued after that.
        page.listener.onDownloadSelected(first);
        main.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        page.listener.onDownloadQueued(second);
        assertNotNull("no download started", next(DownloadService.class));
        // The finished-files counter in prefs reaching 1 marks the first download as done.
        await("first finished", () -> main.prefs.getInt("shared_prefs_finished_files_badges", 0) == 1);
        // The saved path is DownloadHelper plus the item title plus its extension, here First.mp4.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DownloadHelper/First.mp4").isFile());
        assertEquals(1, main.bottomNavigation.getBadge(R.id.navigation_storage).getNumber());
        // Once the first finishes, the next service start carries the second item, which also
        // becomes currentDownload.
        assertEquals(second, shadowOf(app).getNextStartedService().getParcelableExtra("extra_current_download_object"));
        assertEquals(second, main.currentDownload);
    }

    @Test
    public void notificationTapsOpenTheirScreensAlsoWhenOpen() throws Exception {
        // A fresh temp folder becomes external storage so the files written below are the only
        // ones present.
        File sd = RuntimeEnvironment.getTempDirectory().create("n").resolve("storage/0").toFile();
        sd.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        // retention reminder, app not running
        new LocalNotificationBroadcastReceiver().onReceive(app, new Intent().putExtra("local_notif_message", "Back?"));
        ActivityController<MainActivity> c = open(tap(1));
        MainActivity main = c.get();
        assertNotNull(shown(main, "categories_tag"));
        // per-file reminder of a downloaded song, app open: storage tab and the player
        Files.write(new File(sd, "song.mp3").toPath(), new byte[64]);
        // Switching to the browser first means the storage tab must be shown again by the tap.
        tab(main, R.id.navigation_browser);
        new LocalNotificationBroadcastReceiver().onReceive(app, new Intent().putExtra("local_notif_message", "song.mp3 is ready")
                .putExtra("local_notif_time_stamp", 1L).putExtra("local_notif_state", 66352).putExtra("local_notif_file_name", "song.mp3"));
        // Reset before each newIntent, as tab does for clicks, so the intent is not dropped by the
        // debounce.
        main.lastActionTime = 0;
        c.newIntent(tap(1));
        idle();
        assertNotNull(shown(main, "categories_tag"));
        assertNotNull("no player for the song", started(main, VideoPlayerActivity.class));
        // WhatsApp images
        File images = new File(sd, "WhatsApp/Media/WhatsApp Images");
        images.mkdirs();
        Files.write(new File(images, "a.jpg").toPath(), new byte[8]);
        // The WhatsApp receiver also posts under id 1. Its tap opens the image viewer with the
        // found image as the first entry of list_uris.
        new WhatsAppBroadcastReceiver().onReceive(app, new Intent("whats_app"));
        main.lastActionTime = 0;
        c.newIntent(tap(1));
        idle();
        Intent viewer = started(main, ImagesActivity.class);
        assertEquals(new File(images, "a.jpg").getPath(), viewer.getStringArrayExtra("list_uris")[0]);
        // "continue download" on mobile data
        main.prefs.edit().putInt("type_of_network_connection", 1).putString("file_name_after_network_error", "clip.mp4").apply();
        network(main, false, true);
        // The intent saved in the first action button of that notification is delivered as if
        // tapped.
        c.newIntent(shadowOf(notification(57831).actions[0].actionIntent).getSavedIntent());
        idle();
        List<Intent> resume = broadcasts("intent_filter_broadcast_resume_download");
        // Only the newest resume broadcast is checked, since earlier ones may have been sent by
        // other steps.
        assertEquals("clip.mp4", resume.get(resume.size() - 1).getStringExtra("file_name"));
    }

    /** Sets the networks and delivers CONNECTIVITY_ACTION to the receiver MainActivity registered. */
    static void network(MainActivity main, boolean wifi, boolean mobile) {
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        // Both Wi-Fi and mobile are set on every call, so a network not named as on is reported
        // disconnected.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            boolean on = type == ConnectivityManager.TYPE_WIFI ? wifi : mobile;
            // Each network is marked available; its detailed state and connected flag follow on.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(on ? CONNECTED : DISCONNECTED, type, 0, true, on));
        }
        // The broadcast goes straight to the activity's registered receiver, then the main looper
        // is drained so the receiver's follow-up work runs.
        main.getNetworkChangeReceiver().onReceive(main, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void networkDropStopsTheDownloadAndItsReturnResumesIt() throws Exception {
        server = new Server(randomBytes(2 * 1024 * 1024));
        // holdAt is set at half of the 2 MiB body. The test relies on the download still running
        // when the network drops.
        server.holdAt = 1024 * 1024;
        MainActivity main = LaunchTest.launch(true).get();
        DownloadObject item = item(server.url("/file"), "mp4", false, "Slow");
        queue(main, item);
        assertNotNull(next(DownloadService.class));
        await("download running", () -> !broadcasts("intent_filter_broadcast_download_progress").isEmpty());
        // With both networks off, the item is flagged canceled but stays queued, and its file name
        // is stored for resuming.
        network(main, false, false);
        assertTrue("not stopped", item.isCanceled);
        assertTrue(main.downloadQueue.contains(item));
        assertEquals("Slow.mp4", main.prefs.getString("file_name_after_network_error", null));
        // Earlier service starts are drained so the assertion below sees only the start caused by
        // the network's return.
        while (shadowOf(app).getNextStartedService() != null) { }
        // Wi-Fi coming back clears the canceled flag and starts the same item again.
        network(main, true, false);
        assertFalse("not resumed", item.isCanceled);
        assertEquals(item, shadowOf(app).getNextStartedService().getParcelableExtra("extra_current_download_object"));
    }

    @Test
    public void copyBarCancelsAndPastesIntoAnotherFolder() throws Exception {
        File a = new File(Environment.getExternalStorageDirectory(), "a.txt");
        Files.write(a.toPath(), "x".getBytes());
        File dest = new File(Environment.getExternalStorageDirectory(), "dest");
        dest.mkdirs();
        MainActivity main = LaunchTest.launch(true).get();
        tab(main, R.id.navigation_storage);
        CategoriesFragment categories = (CategoriesFragment) shown(main, "categories_tag");
        // The tab at index 5 is selected and the looper drained before the all-files fragment is
        // read from the pager adapter.
        categories.getBinding().tabLayout.getTabAt(5).select();
        idle();
        AllFilesFragment all = categories.pagerAdapter.getAllFilesFragment();
        FileManagerItem item = new FileManagerItem("a.txt", 0, a.getPath(), "a.txt", "txt", 1, 0, "");
        // After the first action, the paste bar's cancel must leave the bar gone and the bottom
        // navigation back.
        categories.onItemAction(false, item, fileManager(all, ""));
        main.findViewById(R.id.text_view_cancel_paste).performClick();
        assertEquals(View.GONE, main.copyPasteLayout.getVisibility());
        assertEquals(View.VISIBLE, main.bottomNavigation.getVisibility());
        // With true, the bar opens over the navigation with the copy title naming the file.
        categories.onItemAction(true, item, fileManager(all, ""));
        assertEquals(View.VISIBLE, main.copyPasteLayout.getVisibility());
        assertEquals(View.GONE, main.bottomNavigation.getVisibility());
        assertEquals("Copy «a.txt» to", ((TextView) main.findViewById(R.id.text_view_current_mode)).getText().toString());
        // The destination is opened and its listing awaited before paste, so the paste targets
        // dest.
        all.openPath("dest", null);
        fileManager(all, "dest");
        main.findViewById(R.id.text_view_paste).performClick();
        await("pasted", () -> new File(dest, "a.txt").isFile());
        // The source is still present after pasting, so the action was a copy.
        assertTrue(a.isFile());
        assertEquals(View.GONE, main.copyPasteLayout.getVisibility());
        assertEquals(View.VISIBLE, main.bottomNavigation.getVisibility());
    }

    /** The file manager the all-files tab shows for that folder, once loaded. */
    static FileManagerFragment fileManager(AllFilesFragment all, String folder) {
        FileManagerFragment[] found = new FileManagerFragment[1];
        // The lambda cannot assign a local, so the one-slot array carries the match out. The wait
        // ends on a file manager with a view whose path ends with folder.
        await("folder " + folder, () -> {
            Fragment f = all.getChildFragmentManager().findFragmentById(R.id.container);
            // String.valueOf turns a null path into the text null. Since every string ends with an
            // empty string, folder "" matches any loaded file manager, even one with a null path.
            found[0] = f instanceof FileManagerFragment && f.getView() != null
                    && String.valueOf(((FileManagerFragment) f).currentPath).endsWith(folder) ? (FileManagerFragment) f : null;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void miniPlayerShowsOnCollapseAndItsControlsWork() throws Exception {
        ActivityController<MainActivity> c = LaunchTest.launch(true);
        MainActivity main = c.get();
        File song = new File(Environment.getExternalStorageDirectory(), "tune.mp3");
        Files.write(song.toPath(), new byte[64]);
        ArrayList<FileManagerItem> files = new ArrayList<>(List.of(new FileManagerItem("tune.mp3", 0, song.getPath(), song.getPath(), "mp3", 64, 5000, "")));
        // The flag is cleared so the test can show that opening the player sets it and the close
        // button clears it again.
        App.playlistStarted = false;
        // The main screen is paused so the player activity starts in front of it, as it would over
        // a running app.
        c.pause();
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(main, VideoPlayerActivity.class).putParcelableArrayListExtra("files", files).putExtra("videoPosition", 0)).setup();
        idle();
        // Collapsing finishes the player. Resuming the main screen then shows the mini player with
        // the file name.
        player.get().findViewById(R.id.iv_collapse_player).performClick();
        assertTrue(player.get().isFinishing());
        c.resume();
        idle();
        assertEquals(View.VISIBLE, main.collapsedPlayer.getVisibility());
        assertEquals("tune.mp3", main.playerItemName.getText().toString());
        VideoPlayer vp = (VideoPlayer) App.player;
        // Whichever control is visible is tapped, so the test works in either play state.
        View pause = main.pauseButton.getVisibility() == View.VISIBLE ? main.pauseButton : main.resumeButton;
        View play = pause == main.pauseButton ? main.resumeButton : main.pauseButton;
        pause.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        // Tapping pause must leave playWhenReady false. Tapping resume must leave it true.
        assertEquals(pause != main.pauseButton, vp.player.getPlayWhenReady());
        main.closeButton.performClick();
        assertEquals(View.GONE, main.collapsedPlayer.getVisibility());
        assertFalse(App.playlistStarted);
    }

    /** What remote config answers (its stand-in reads the file named by remoteconfig.source). */
    static void remoteConfig(String lines) throws Exception {
        // The answer lines are written to a temp properties file, and its path goes into
        // remoteconfig.source, which tearDown clears.
        File config = File.createTempFile("remoteconfig", ".properties");
        Files.write(config.toPath(), lines.getBytes());
        System.setProperty("remoteconfig.source", config.getPath());
    }

    /** The server's /file forced as the update: the notice's button opens the download, which offers the install. */
    UpdateProcessActivity forcedUpdateDownload() throws Exception {
        // 486 forces the update, while forceUpdateNumberOf485OrLessOpensNoNotice shows that 485
        // does not. The update URL points at the local server.
        remoteConfig("new_savefrom_force_update=486\nnew_savefrom_update_url=" + server.url("/file"));
        MainActivity main = LaunchTest.launch(true).get();
        // A forced update finishes the main screen and starts the notice activity instead.
        assertTrue(main.isFinishing());
        UpdateNoticeActivity noticeActivity = Robolectric.buildActivity(UpdateNoticeActivity.class, started(main, UpdateNoticeActivity.class)).setup().get();
        noticeActivity.findViewById(R.id.btn_update).performClick();
        idle();
        UpdateProcessActivity download = Robolectric.buildActivity(UpdateProcessActivity.class, started(noticeActivity, UpdateProcessActivity.class)).setup().get();
        // MainActivity's start-up permission request may still lie under it (the latest started comes first)
        await("install offered", () -> shadowOf(download).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(download).peekNextStartedActivity().getAction()));
        return download;
    }

    @Test
    public void forcedUpdateOpensNoticeThenDownloadsTheUpdateAndOffersInstall() throws Exception {
        byte[] apk = randomBytes(300 * 1024);
        // A 300 KiB body lets the test compare the saved file's length with the served bytes.
        server = new Server(apk);
        UpdateProcessActivity download = forcedUpdateDownload();
        Intent install = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The progress bar must reach 100 once the whole body is saved.
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.pb_downloading)).getProgress());
        // kept in the app's own cache, where no other app can replace it before the install
        assertEquals(apk.length, new File(download.getCacheDir(), "downloadHelper.apk").length());
    }

    @Test
    public void updateOfUnknownSizeShowsNoNegativePercent() throws Exception {
        server = new Server(randomBytes(300 * 1024));
        // With unsized set, the server sends the body without a declared length. The title must
        // then show no negative percent.
        server.unsized = true;
        String title = ((TextView) forcedUpdateDownload().findViewById(R.id.tv_download_title)).getText().toString();
        assertFalse(title, title.contains("-"));
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void tabTapsWithin100msOfTheLastAcceptedOneAreDropped() {
        MainActivity main = LaunchTest.launch(true).get();
        // The last accepted time is set to now, so this tap falls inside the 100 ms window and is
        // dropped.
        main.lastActionTime = System.currentTimeMillis();
        main.bottomNavigation.findViewById(R.id.navigation_downloads).performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("downloads_tag"));
        assertEquals(R.id.navigation_browser, main.bottomNavigation.getSelectedItemId());
        // With the last action 100 ms back, the same tap is accepted and the downloads screen
        // opens.
        main.lastActionTime = System.currentTimeMillis() - 100;
        main.bottomNavigation.findViewById(R.id.navigation_downloads).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("downloads_tag").isVisible());
        assertEquals(R.id.navigation_downloads, main.bottomNavigation.getSelectedItemId());
    }

    @Test
    public void downloadsBadgeCountsQueueAndRunningItemStorageBadgeCountsFinished() {
        MainActivity main = LaunchTest.launch(true).get();
        DownloadObject running = item("http://127.0.0.1/c", "mp4", false, "C");
        // The same item is listed twice. Both entries count, and with the running result the badge
        // reaches 3.
        App.downloadsLiveData.setValue(new ArrayList<>(java.util.Arrays.asList(running, running)));
        App.resultsLiveData.setValue(new DownloadedLiveDataObject(40, "C", 100L, 1L, running));
        idle();
        BadgeDrawable downloads = main.bottomNavigation.getBadge(R.id.navigation_downloads);
        assertEquals(3, downloads.getNumber());
        // A canceled running item is not counted, so the badge drops from 3 to 2.
        running.isCanceled = true;
        App.resultsLiveData.setValue(new DownloadedLiveDataObject(40, "C", 100L, 1L, running));
        assertEquals(2, downloads.getNumber());
        running.isCanceled = false;
        // An empty queue and a result at 100 hide the downloads badge.
        App.downloadsLiveData.setValue(new ArrayList<>());
        App.resultsLiveData.setValue(new DownloadedLiveDataObject(100, "C", 100L, 1L, running));
        assertFalse(downloads.isVisible());
        // Each call adds one to the storage badge and to the counter saved in prefs, so two calls
        // give 2 in both.
        main.incrementFinishedBadge();
        main.incrementFinishedBadge();
        assertEquals(2, main.bottomNavigation.getBadge(R.id.navigation_storage).getNumber());
        assertEquals(2, main.prefs.getInt("shared_prefs_finished_files_badges", 0));
    }

    @Test
    public void forceUpdateNumberOf485OrLessOpensNoNotice() throws Exception {
        remoteConfig("new_savefrom_force_update=485\nnew_savefrom_update_url=http://127.0.0.1/u.apk");
        MainActivity main = LaunchTest.launch(true).get();
        // At 485 the main screen keeps running and no notice is started.
        assertFalse(main.isFinishing());
        assertNull(started(main, UpdateNoticeActivity.class));
    }

    @Test
    public void laterStorageGrantsSetUpTheFolderOnceAndRetentionIntentClearsHistory() {
        ActivityController<MainActivity> c = LaunchTest.launch(true);
        MainActivity main = c.get();
        main.incrementFinishedBadge();
        File folder = new File(Environment.getExternalStorageDirectory(), "DownloadHelper");
        // The first grant creates the DownloadHelper folder, records the file manager as the
        // current screen and clears the storage badge.
        main.onRequestPermissionsResult(2, STORAGE, new int[] {0, 0});
        assertTrue(folder.isDirectory());
        assertEquals("fragment_file_manager", main.prefs.getString("current_fragment", ""));
        assertFalse(main.bottomNavigation.getBadge(R.id.navigation_storage).isVisible());
        // the startup listing it starts reports back with no label
        ((FileBrowser.FileManagerListener) main).onFilesChanged(new ArrayList<>(), false, folder.getPath(), false, false, null, "", new ArrayList<>());
        folder.delete();
        // After the folder is deleted, a second grant does not create it again, so the set-up runs
        // once.
        main.onRequestPermissionsResult(2, STORAGE, new int[] {0, 0});
        assertFalse(folder.exists());
        // the storage tab without the permission asks for it (code 2) and stays unselected
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The last request is kept so the test can show that the tab tap made a new one.
        Object asked = shadowOf(main).getLastRequestedPermission();
        tab(main, R.id.navigation_storage);
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(R.id.navigation_browser, main.bottomNavigation.getSelectedItemId());
        // a retention tap while open cancels and clears the reminders and opens storage
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Database db = KoinJavaComponent.get(Database.class);
        // A stored reminder is inserted so the retention intent has history to clear.
        db.getHistoryDao().insert(new FileLocalNotification("clip.mp4", 66352, 7, 1L));
        main.lastActionTime = 0;
        // An intent with action retention, delivered while the activity is open, must empty the
        // history and select the storage tab.
        c.newIntent(new Intent(app, MainActivity.class).setAction("retention"));
        idle();
        assertTrue(db.getHistoryDao().getAll().isEmpty());
        assertEquals(R.id.navigation_storage, main.bottomNavigation.getSelectedItemId());
    }
}
