/*
 * Exercises the downloads tab of MainActivity against a real DownloadService and the local Server
 * from DownloadEngineTest. Most tests begin with startHeld, which queues one clip, stalls its
 * stream at 3 MiB and opens the tab once progress shows, so the current-download block is on
 * screen while a download is still running. The tests then act through the tab's views and popup
 * menus, release the server, and wait for the service to stop or the file to be complete. row and
 * menu lay out the list and dig the ListView out of the newest popup window, so menu items can be
 * read and clicked by id.
 */
package app.download.callbacks;

import static app.download.DownloadEngineTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadEngineTest;
import app.download.DownloadEngineTest.Server;
import com.example.savefromNew.LaunchTest;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.common.service.DownloadService;
import com.example.savefromNew.main.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The downloads tab in MainActivity, with the download engine and a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest {

    Server server;
    File dir;
    MainActivity main;
    /**
     * The tab's root view, set by openTab; row and progress read from it, so openTab must run
     * first.
     */
    View tab;

    @Before
    public void setUp() throws Exception {
        dir = DownloadEngineTest.freshStorage();
        main = LaunchTest.launch(true).get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.holdAt = -1;
            server.http.stop(0);
        }
        DefaultContextExtKt.stopKoin();
    }

    void openTab() {
        // Taps the bottom-bar item as a user would, rather than selecting it in code.
        main.findViewById(R.id.navigation_downloads).performClick();
        await("tab shown", () -> main.queuePresenter.isVisible());
        tab = main.queuePresenter.getView();
        LaunchTest.pause(110); // past the bottom bar's 100 ms tap guard (wall-clock time)
    }

    View row(int i) {
        RecyclerView list = tab.findViewById(R.id.recycler_view_download_queue);
        // Measured and laid out by hand so the RecyclerView binds its rows; getChildAt(i) is then
        // the i-th visible row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    int progress() {
        // The current-download block's bar, read as a percentage of the file.
        return ((ProgressBar) tab.findViewById(R.id.progress_bar_download)).getProgress();
    }

    static ListView menu(View button) {
        button.performClick();
        // The menu shows in a PopupWindow; the newest one is taken and searched down its first
        // children for the ListView holding the items.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = w.getContentView();
        while (!(v instanceof ListView)) v = ((ViewGroup) v).getChildAt(0);
        return (ListView) v;
    }

    static List<Integer> ids(ListView menu) {
        List<Integer> ids = new ArrayList<>();
        // Item ids in display order, so tests can compare whole menus.
        for (int i = 0; i < menu.getCount(); i++) ids.add(((MenuItem) menu.getItemAtPosition(i)).getItemId());
        return ids;
    }

    static void choose(ListView menu, int id) {
        // Clicks by position; an id missing from the menu gives position -1.
        menu.performItemClick(null, ids(menu).indexOf(id), 0);
    }

    ServiceController<DownloadService> startHeld(byte[] bytes, DownloadObject waiting) throws Exception {
        server = new Server(bytes);
        // Stalls the stream at 3 MiB so the download is still running while the tab is checked.
        server.holdAt = 3 * 1024 * 1024;
        queue(main, item(server.url("/file"), "mp4", false, "Clip"));
        ServiceController<DownloadService> s = next(DownloadService.class);
        assertNotNull(s);
        // The waiting item is added after the first download started, so it sits in the queue
        // behind it.
        if (waiting != null) main.onDownloadQueued(waiting);
        openTab();
        // Some progress must be shown before a test acts, so the current block is filled in.
        await("progress shown", () -> progress() > 0);
        return s;
    }

    @Test
    public void tabShowsCurrentDownloadAndQueueAndFollowsProgress() throws Exception {
        // The waiting item points at port 9 and is never started here.
        startHeld(randomBytes(6 * 1024 * 1024), item("http://127.0.0.1:9/next", "webm", false, "Next"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.constraint_layout_current_download_block).getVisibility());
        assertEquals("Clip.mp4", text(tab, R.id.text_view_title));
        // Early in a download the estimate is still warming up, so the time field shows the
        // calculating text.
        assertEquals(main.getString(R.string.calculate_the_time), text(tab, R.id.text_view_time));
        // Row 0 of the list is the waiting item; the running download shows only in the current
        // block above it.
        assertEquals("Next", text(row(0), R.id.text_view_title));
        assertEquals(main.getString(R.string.waiting_in_queue), text(row(0), R.id.text_view_status));
        int before = progress();
        server.holdAt = -1;
        // Once released the stream goes on past 3 MiB, so the bar must move beyond its held value.
        await("progress followed", () -> progress() > before);
    }

    @Test
    public void cancelRestartAndDeleteFromMenus() throws Exception {
        byte[] bytes = randomBytes(6 * 1024 * 1024);
        DownloadObject waiting = item("http://127.0.0.1:9/next", "webm", false, "Next");
        ServiceController<DownloadService> first = startHeld(bytes, waiting);
        // Deleting the waiting row removes it from the activity's queue at once.
        choose(menu(row(0).findViewById(R.id.image_view_menu)), R.id.action_delete);
        assertFalse(main.downloadQueue.contains(waiting));
        // The current block's own menu cancels the running download.
        choose(menu(tab.findViewById(R.id.image_view_menu)), R.id.action_cancel);
        // Released so the held response ends and the service can stop.
        server.holdAt = -1;
        await("stopped", () -> shadowOf(first.get()).isStoppedBySelf());
        assertEquals(main.getString(R.string.download_canceled), title(notification(2355)));
        // After the cancel the clip stays in the list as a canceled row, in place of the deleted
        // waiting item.
        assertEquals("Clip.mp4", text(row(0), R.id.text_view_title));
        assertEquals(main.getString(R.string.canceled), text(row(0), R.id.text_view_status));
        // Length of the partial file left by the cancel, used below to check the resume offset.
        long part = new File(dir, "Clip.mp4.temp").length();
        choose(menu(row(0).findViewById(R.id.image_view_menu)), R.id.action_restart);
        assertNotNull("restart started no service", next(DownloadService.class));
        await("finished", () -> new File(dir, "Clip.mp4").length() == bytes.length);
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "Clip.mp4").toPath()));
        // The server must have seen a Range header starting exactly at the partial length, which
        // shows the restart resumed rather than starting over.
        assertTrue(server.ranges.toString(), part > 0 && server.ranges.contains("bytes=" + part + "-"));
    }

    @Test
    public void emptyQueueButtonOpensBrowserTab() {
        openTab();
        // With nothing queued, the empty state is shown.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_state).getVisibility());
        tab.findViewById(R.id.download_video).performClick();
        // The browser screen is the fragment tagged home_tag in the activity's fragment manager.
        await("browser tab", () -> main.getSupportFragmentManager().findFragmentByTag("home_tag").isVisible());
        assertEquals(R.id.navigation_browser, main.bottomNavigation.getSelectedItemId());
    }

    void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type = 0; type < 2; type++) { // mobile, wifi
            // Both types report the same state, so no connection is left when up is false.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        // The connectivity broadcast is what the activity reacts to; idling runs its receiver.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkDropStopsDownloadAndReturnResumesIt() throws Exception {
        byte[] bytes = randomBytes(6 * 1024 * 1024);
        ServiceController<DownloadService> first = startHeld(bytes, null);
        network(false);
        server.holdAt = -1;
        // The dropped network stops the service once the held stream is released.
        await("stopped", () -> shadowOf(first.get()).isStoppedBySelf());
        assertEquals(main.getString(R.string.canceled), text(row(0), R.id.text_view_status));
        network(true);
        // The network's return starts a new DownloadService for the canceled item without any tap.
        assertNotNull("the return of the network started no download", next(DownloadService.class));
        await("finished", () -> new File(dir, "Clip.mp4").length() == bytes.length);
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "Clip.mp4").toPath()));
    }

    @Test
    public void percentAndRemainingTimeTexts() {
        openTab();
        // A capitalised format and a title already ending in .mp4 check how both are shown.
        DownloadObject obj = item("http://127.0.0.1:9/x", "MP4", false, "Clip.mp4");
        obj.isNoAudio = true;
        // The first value is the warm-up constant the service reports; -3000 checks that a
        // negative estimate shows as 0 s.
        long[] times = {-456804802L, 45000, -3000, 125000};
        String[] expected = {"Calculating the time…", "45 s left", "0 s left", "2 min 5 s left"};
        for (int i = 0; i < times.length; i++) {
            // as the service reports it: KiB done (512, 768) of a 1 MiB file
            main.sendBroadcast(new Intent("intent_filter_broadcast_download_progress").putExtra("count", 512 + i / 3 * 256)
                    .putExtra("file_lenght", 1048576L).putExtra("download_object", obj).putExtra("file_download_time", times[i]));
            shadowOf(Looper.getMainLooper()).idle();
            // 512 of 1024 KiB gives 50 percent for the first three rounds; i / 3 becomes 1 only in
            // the last, giving 768 KiB and 75 percent.
            assertEquals(50 + i / 3 * 25, progress());
            assertEquals(expected[i], text(tab, R.id.text_view_time));
        }
        // 1048576 bytes shown in megabytes with one decimal.
        assertEquals("1.0", text(tab, R.id.text_view_size));
        // "MP4" is shown as the MIME type video/mp4.
        assertEquals("video/mp4", text(tab, R.id.text_view_format));
        // isNoAudio set above makes the no-sound icon visible.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.image_view_no_sound).getVisibility());
    }

    @Test
    public void eachRowStateOffersItsMenu() {
        DownloadObject canceled = item("http://127.0.0.1:9/a", "mp4", false, "A");
        // A canceled item is queued behind a waiting one, so row 0 is waiting and row 1 canceled.
        canceled.isCanceled = true;
        main.onDownloadQueued(item("http://127.0.0.1:9/b", "mp4", false, "B"));
        main.onDownloadQueued(canceled);
        openTab();
        // A waiting row offers only delete.
        assertEquals(Arrays.asList(R.id.action_delete), ids(menu(row(0).findViewById(R.id.image_view_menu))));
        assertEquals(main.getString(R.string.canceled), text(row(1), R.id.text_view_status));
        assertEquals(Arrays.asList(R.id.action_delete, R.id.action_restart), ids(menu(row(1).findViewById(R.id.image_view_menu))));
        // The current block's menu offers cancel, then delete.
        assertEquals(Arrays.asList(R.id.action_cancel, R.id.action_delete), ids(menu(tab.findViewById(R.id.image_view_menu))));
    }
}
