package app.download.callbacks;

import static app.download.DownloadEngineTest.await;
import static app.download.DownloadEngineTest.item;
import static app.download.DownloadEngineTest.nextDownloadService;
import static app.download.DownloadEngineTest.queue;
import static app.download.DownloadEngineTest.randomBytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.koin.core.context.DefaultContextExtKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The downloads tab in MainActivity, with the download engine and a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest {

    Server server;
    File dir;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        dir = DownloadEngineTest.freshStorage();
        main = LaunchTest.launch(true).get();
    }

    @After
    public void tearDown() {
        if (server != null) server.http.stop(0);
        DefaultContextExtKt.stopKoin();
    }

    View tab() {
        main.findViewById(R.id.navigation_downloads).performClick();
        await("tab shown", () -> main.queuePresenter.isVisible());
        return main.queuePresenter.getView();
    }

    RecyclerView rows() {
        RecyclerView list = main.queuePresenter.getView().findViewById(R.id.recycler_view_download_queue);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view, which opens a popup menu; returns the popup's list. */
    static ListView popup(View anchor) {
        anchor.performClick();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup menu", w);
        return find(w.getContentView());
    }

    static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    static List<Integer> ids(ListView menu) {
        List<Integer> ids = new ArrayList<>();
        ListAdapter a = menu.getAdapter();
        for (int i = 0; i < a.getCount(); i++) ids.add(((MenuItem) a.getItem(i)).getItemId());
        return ids;
    }

    static void choose(ListView menu, int id) {
        int pos = ids(menu).indexOf(id);
        if (pos < 0) fail("menu has no such item");
        menu.performItemClick(null, pos, menu.getAdapter().getItemId(pos));
    }

    /** Starts a slow download through MainActivity and waits until the tab shows its progress. */
    ServiceController<DownloadService> startSlow(byte[] bytes, String title) throws Exception {
        server = new Server(bytes);
        server.delayMs = 50;
        queue(main, item(server.url("/file"), "mp4", false, title));
        ServiceController<DownloadService> s = nextDownloadService();
        assertNotNull(s);
        return s;
    }

    @Test
    public void tabShowsCurrentDownloadAndQueueAndFollowsProgress() throws Exception {
        startSlow(randomBytes(6 * 1024 * 1024), "Clip");
        main.onVideoSelected(item("http://127.0.0.1:9/next", "webm", false, "Next"));
        View tab = tab();
        ProgressBar bar = tab.findViewById(R.id.progress_bar_download);
        await("progress shown", () -> bar.getProgress() > 0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.constraint_layout_current_download_block).getVisibility());
        assertEquals("Clip.mp4", text(tab, R.id.text_view_title));
        assertEquals(main.getString(R.string.calculate_the_time), text(tab, R.id.text_view_time));
        int before = bar.getProgress();
        await("progress followed", () -> bar.getProgress() > before);
        RecyclerView rows = rows();
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("Next", text(row, R.id.text_view_title));
        assertEquals(main.getString(R.string.waiting_in_queue), text(row, R.id.text_view_status));
    }

    @Test
    public void cancelRestartAndDeleteFromMenus() throws Exception {
        byte[] bytes = randomBytes(6 * 1024 * 1024);
        ServiceController<DownloadService> first = startSlow(bytes, "Clip");
        DownloadObject waiting = item("http://127.0.0.1:9/next", "webm", false, "Next");
        main.onVideoSelected(waiting);
        View tab = tab();
        await("progress shown", () -> ((ProgressBar) tab.findViewById(R.id.progress_bar_download)).getProgress() > 0);
        // delete the waiting item from its row menu
        choose(popup(rows().getChildAt(0).findViewById(R.id.image_view_menu)), R.id.action_delete);
        assertFalse(main.downloadQueue.contains(waiting));
        // cancel the current download from its menu: it stops and comes back as a canceled row
        choose(popup(tab.findViewById(R.id.image_view_menu)), R.id.action_cancel);
        await("stopped", () -> shadowOf(first.get()).isStoppedBySelf());
        assertEquals(1, rows().getAdapter().getItemCount());
        View row = rows().getChildAt(0);
        assertEquals("Clip.mp4", text(row, R.id.text_view_title));
        assertEquals(main.getString(R.string.canceled), text(row, R.id.text_view_status));
        // restart it from the canceled row's menu: it goes on to the end
        choose(popup(row.findViewById(R.id.image_view_menu)), R.id.action_restart);
        assertNotNull("restart started no service", nextDownloadService());
        server.delayMs = 0;
        await("finished", () -> new File(dir, "Clip.mp4").length() == bytes.length);
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "Clip.mp4").toPath()));
    }

    @Test
    public void emptyQueueButtonOpensBrowserTab() {
        View tab = tab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_state).getVisibility());
        tab.findViewById(R.id.download_video).performClick();
        await("browser tab", () -> main.getSupportFragmentManager().findFragmentByTag("home_tag").isVisible());
        assertEquals(R.id.navigation_browser, main.bottomNavigation.getSelectedItemId());
    }

    void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void networkDropStopsDownloadAndReturnResumesIt() throws Exception {
        byte[] bytes = randomBytes(6 * 1024 * 1024);
        ServiceController<DownloadService> first = startSlow(bytes, "Clip");
        View tab = tab();
        await("progress shown", () -> ((ProgressBar) tab.findViewById(R.id.progress_bar_download)).getProgress() > 0);
        network(false);
        await("stopped", () -> shadowOf(first.get()).isStoppedBySelf());
        View row = rows().getChildAt(0);
        assertEquals(main.getString(R.string.canceled), text(row, R.id.text_view_status));
        network(true);
        assertNotNull("the return of the network started no download", nextDownloadService());
        server.delayMs = 0;
        await("finished", () -> new File(dir, "Clip.mp4").length() == bytes.length);
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "Clip.mp4").toPath()));
    }

    @Test
    public void percentAndRemainingTimeTexts() {
        View tab = tab();
        DownloadObject obj = item("http://127.0.0.1:9/x", "MP4", true, "Clip.mp4");
        long[][] cases = {{-456804802L, 50}, {45000, 50}, {-3000, 50}, {125000, 75}};
        String[] expected = {main.getString(R.string.calculate_the_time), main.getString(R.string.time_in_seconds, "45"),
                main.getString(R.string.time_in_seconds, "0"), main.getString(R.string.time_in_minutes, "2", "5")};
        for (int i = 0; i < cases.length; i++) {
            // count in KiB of a 1 MiB file
            main.sendBroadcast(new Intent("intent_filter_broadcast_download_progress").putExtra("count", (int) (cases[i][1] * 1024 / 100))
                    .putExtra("file_lenght", 1048576L).putExtra("download_object", obj).putExtra("file_download_time", cases[i][0]));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(cases[i][1], ((ProgressBar) tab.findViewById(R.id.progress_bar_download)).getProgress());
            assertEquals(expected[i], text(tab, R.id.text_view_time));
        }
        assertEquals("1.0", text(tab, R.id.text_view_size));
        assertEquals("video/mp4", text(tab, R.id.text_view_format));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.image_view_no_sound).getVisibility());
    }

    @Test
    public void eachRowStateOffersItsMenu() {
        DownloadObject canceled = item("http://127.0.0.1:9/a", "mp4", false, "A");
        canceled.isPaused = true;
        main.onVideoSelected(item("http://127.0.0.1:9/b", "mp4", false, "B"));
        main.onVideoSelected(canceled);
        View tab = tab();
        RecyclerView rows = rows();
        assertEquals(Arrays.asList(R.id.action_delete), ids(popup(rows.getChildAt(0).findViewById(R.id.image_view_menu))));
        assertEquals(Arrays.asList(R.id.action_delete, R.id.action_restart),
                ids(popup(rows.getChildAt(1).findViewById(R.id.image_view_menu))));
        assertEquals(main.getString(R.string.canceled), text(rows.getChildAt(1), R.id.text_view_status));
        assertEquals(Arrays.asList(R.id.action_cancel, R.id.action_delete), ids(popup(tab.findViewById(R.id.image_view_menu))));
    }
}
