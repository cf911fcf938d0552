/*
 * Drives the download engine end to end under Robolectric: a local HTTP server serves generated
 * bytes, the activity queues an item, and the test starts whichever DownloadService the app asked
 * for, then polls until files, notifications and broadcasts show the outcome. Server can stall its
 * stream at a byte offset through holdAt, which lets a test catch a download midway and then
 * release it; tearDown clears holdAt before stopping the server so that held handler threads can
 * end. await is the waiting tool for every test: it advances the main looper and parks the test
 * thread in turn, because the server answers on its own threads while main-thread work only runs
 * when the shadow looper is idled. Each test gets fresh storage and a freshly launched activity,
 * and Koin is stopped afterwards so the next launch can start it again.
 */
package app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.*;

import app.analytics.AnalyticsTracker;
import com.downloader.PRDownloader;
import com.example.savefromNew.App;
import com.example.savefromNew.LaunchTest;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.service.*;
import com.example.savefromNew.main.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

/** The download engine as the app runs it: MainActivity queues an item and starts DownloadService with its intent. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {

    /**
     * A small range-aware file server on a free loopback port: only /file answers, with the whole
     * byte array or its tail from the Range start, written in 64 KiB chunks.
     */
    public static final class Server {
        public final HttpServer http;
        /**
         * Every request's Range header in arrival order, with "null" for requests that sent none,
         * so a test can check that a restart resumed from its partial file.
         */
        public final List<String> ranges = new CopyOnWriteArrayList<>();
        /**
         * Byte offset at which each response stops writing until a test sets it back to -1;
         * volatile because the test thread sets it while handler threads poll it.
         */
        public volatile long holdAt = -1;
        /**
         * When true the response is sent with length 0, which HttpServer treats as a chunked body
         * of unknown size.
         */
        public volatile boolean unsized;

        public Server(byte[] bytes) throws IOException {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // A cached pool lets a held response and a later request be served at the same time;
            // HttpServer's default executor would run them one after another.
            http.setExecutor(Executors.newCachedThreadPool());
            http.createContext("/", x -> {
                String range = x.getRequestHeaders().getFirst("Range");
                ranges.add(String.valueOf(range));
                // Stripping every non-digit turns a header such as "bytes=1048576-" into the start
                // offset 1048576; with no header the body starts at 0.
                int start = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                if (!x.getRequestURI().getPath().equals("/file")) {
                    // A length of -1 sends the 404 with no body at all.
                    x.sendResponseHeaders(404, -1);
                } else try (OutputStream out = x.getResponseBody()) {
                    // 206 with the remaining length for a ranged request, e.g. 4194304 - 1048576 =
                    // 3145728 bytes from offset 1048576.
                    x.sendResponseHeaders(range == null ? 200 : 206, unsized ? 0 : bytes.length - start);
                    // The hold is checked before each chunk is written, so with holdAt at 1 MiB
                    // the client receives exactly the first 16 chunks and then waits.
                    for (int i = start; i < bytes.length; i += 65536) {
                        while (holdAt >= 0 && i >= holdAt) Thread.sleep(10);
                        out.write(bytes, i, Math.min(65536, bytes.length - i));
                    }
                } catch (IOException | InterruptedException e) {
                    // the client went away
                }
                // The exchange is closed after a 404 or a broken stream too, so the connection is
                // released.
                x.close();
            });
            http.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + http.getAddress().getPort() + path;
        }
    }

    /**
     * Seeded with the length, so two calls with the same n give the same bytes.
     */
    public static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        return b;
    }

    /**
     * A minimal WAV file: a 44-byte RIFF header for 16-bit mono PCM at 8000 Hz, followed by a sine
     * wave; wav(8000) is one second, 16044 bytes.
     */
    public static byte[] wav(int samples) {
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        // Amplitude 8000 keeps every sample well inside the 16-bit range.
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(i / 5.0) * 8000));
        return b.array();
    }

    /**
     * Polls done for up to 20 s of wall-clock time and fails with the given label on timeout.
     */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            // Each round runs main-looper tasks due in the next 50 ms of shadow time, then parks
            // 20 ms of real time, so both the app's posted callbacks and the server's threads make
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(20_000_000);
        }
        // A last idle runs whatever was posted around the final check, so assertions after await
        // see the settled UI.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the browser hands it over: url, host, format, quality, no-audio, mp3 flag, title (the file name). */
    public static DownloadObject item(String url, String format, boolean mp3, String title) {
        // Only url, format, mp3 flag and title vary between tests; quality "720", no-audio false
        // and every other argument are fixed.
        return new DownloadObject(url, "youtube.com", format, "720", false, mp3, title, null, 0L, null, false, 0, false);
    }

    public static void queue(MainActivity main, DownloadObject obj) {
        // The permission request with code 1 is answered with a grant straight away, as the system
        // would after its dialog; the tests expect a started DownloadService after this pair of
        // calls.
        main.onDownloadSelected(obj);
        main.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
    }

    /**
     * Takes started-service intents in order, discarding those for other services, until one for
     * cls appears; that service is created and gets the intent with start id 1. Returns null once
     * the list runs out, which tests use to assert that a queue moved on.
     */
    public static <T extends android.app.Service> ServiceController<T> next(Class<T> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                return Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            }
        }
        return null;
    }

    /**
     * All broadcasts sent so far with this action, oldest first; the shadow's list is not cleared
     * between calls.
     */
    public static List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) found.add(i);
        }
        return found;
    }

    public static Notification notification(int id) {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    public static String title(Notification n) {
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
    }


    /**
     * Marks external storage as mounted and empties FileProvider's static root cache, so content
     * URIs point into this test's storage and not an earlier one; returns the app's download
     * folder, which may not exist yet.
     */
    public static File freshStorage() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return new File(Environment.getExternalStorageDirectory(), "DownloadHelper");
    }

    Server server;
    File dir;
    MainActivity main;
    /**
     * Event names logged through the analytics tracker; a copy-on-write list so adds from a
     * logging thread and the test's reads do not conflict.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Storage is prepared before launch so the activity sees a mounted volume from the start.
        dir = freshStorage();
        main = LaunchTest.launch(true).get();
        // A recording tracker is appended to the logger's list, so every logged event name also
        // lands in events.
        main.eventLogger.getTrackers().add(new AnalyticsTracker() {
            @Override
            public void init() {
            }

            @Override
            public void logEvent(String event, Map<String, ?> params) {
                events.add(event);
            }
        });
    }

    @After
    public void tearDown() {
        if (server != null) {
            // Released before stop so handler threads sleeping on holdAt finish their loops
            // instead of staying parked.
            server.holdAt = -1;
            server.http.stop(0);
        }
        // Koin's global context is stopped so the next test's launch can start it anew.
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void downloadsQueuedItemWithNotificationsAndProgress() throws Exception {
        // 5 MiB plus 100 bytes: progress is broadcast at the start and at 2 MiB and 4 MiB, three
        // broadcasts in all, as asserted below.
        byte[] bytes = randomBytes(5 * 1024 * 1024 + 100);
        server = new Server(bytes);
        dir.mkdirs();
        // An existing Clip.mp4 forces the saved name to Clip(1).mp4; the title's #, ', !, * and ~
        // are dropped.
        Files.write(new File(dir, "Clip.mp4").toPath(), new byte[] {1});
        queue(main, item(server.url("/file"), "mp4", false, "Clip#'!*~"));
        ServiceController<DownloadService> service = next(DownloadService.class);
        await("download finished", () -> main.getString(R.string.download_complete).equals(title(notification(2355))));
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "Clip(1).mp4").toPath()));
        // 2355 is the notification id the service runs in the foreground under and later reuses
        // for the finished state.
        assertEquals(2355, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        List<Intent> progress = broadcasts("intent_filter_broadcast_download_progress");
        assertEquals(3, progress.size());
        // The last progress broadcast carries the full file length.
        assertEquals(bytes.length, progress.get(2).getLongExtra("file_lenght", 0));
        Intent open = shadowOf(notification(2355).contentIntent).getSavedIntent();
        assertEquals("video/mp4", open.getType());
        assertTrue(open.getData().getPath(), open.getData().getPath().endsWith("/Clip(1).mp4"));
        // A default of true makes the check fail if the flag was never written, not only if it was
        // left set.
        assertFalse(main.getSharedPreferences("shared_prefs_events", 0).getBoolean("shared_prefs_is_download_in_progress", true));
    }

    @Test
    public void stopEndsDownloadAndNextQueuedItemStarts() throws Exception {
        byte[] bytes = randomBytes(4 * 1024 * 1024);
        server = new Server(bytes);
        // Stalls the stream after the first 1 MiB so the first download is still running when it
        // is paused.
        server.holdAt = 1024 * 1024;
        DownloadObject first = item(server.url("/file"), "mp4", false, "First");
        queue(main, first);
        // The second item waits in the queue behind the running one.
        main.onDownloadQueued(item(server.url("/file"), "webm", false, "Second"));
        ServiceController<DownloadService> service = next(DownloadService.class);
        // Waits both for bytes in the .temp partial and for a non-zero id, since the pause call
        // below needs that id.
        await("started", () -> new File(dir, "First.mp4.temp").length() > 0 && first.id != 0);
        // the current download's menu "delete": pause, then the activity cancels it and starts the next
        PRDownloader.pause(first.id);
        main.onDownloadItemShare(first);
        // Releasing the server lets the held handler end so the engine can finish cancelling.
        server.holdAt = -1;
        await("stopped", () -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(main.getString(R.string.download_canceled), title(notification(2355)));
        assertNotNull("the next item did not start", next(DownloadService.class));
        // The second item reuses /file, so its complete length equals the first item's length.
        await("next finished", () -> new File(dir, "Second.webm").length() == bytes.length);
    }

    @Test
    public void mp3ItemIsConvertedAfterDownload() throws Exception {
        // A one-second WAV is served so the conversion step has real audio to turn into mp3.
        server = new Server(wav(8000));
        queue(main, item(server.url("/file"), "mp4", true, "My \"Song\""));
        next(DownloadService.class);
        await("converted", () -> main.getString(R.string.download_complete).equals(title(notification(2355))));
        String[] names = dir.list((d, n) -> n.startsWith("My \"Song\""));
        assertEquals(1, names.length);
        // The converted name keeps the title's quotes and adds an underscore and digits before
        // .mp3.
        assertTrue(names[0], names[0].matches("My \"Song\"_\\d+\\.mp3") && new File(dir, names[0]).length() > 0);
        assertEquals(names[0], String.valueOf(notification(2355).extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("audio/*", shadowOf(notification(2355).contentIntent).getSavedIntent().getType());
        assertTrue(events.contains(main.getString(R.string.event_app_download_mp3_finish)));
    }

    @Test
    public void converterServiceConvertsEachListedFileAndStops() throws Exception {
        dir.mkdirs();
        // A quoted name and a plain one; the final check accepts the quotes kept or dropped.
        for (String name : new String[] {"\"one\".wav", "two.wav"}) {
            File f = new File(dir, name);
            Files.write(f.toPath(), wav(4000));
            // Each file is also put into the shared App.fileManagerItems list, which the final
            // check expects the converter to have emptied.
            App.fileManagerItems.add(new FileManagerItem(name, 0, f.getPath(), f.getPath(), "wav", f.length(), 0, ""));
        }
        // the intent the storage screen's convert button sends
        main.startService(new Intent(main, ConverterService.class));
        ServiceController<ConverterService> service = next(ConverterService.class);
        // the worker empties the list while the storage screen's observer reads it; its UI updates
        // run once the worker has stopped, so the test does not race the two threads
        long end = System.currentTimeMillis() + 20000;
        while (!shadowOf(service.get()).isStoppedBySelf()) {
            assertTrue("timed out: all converted", System.currentTimeMillis() < end);
            LockSupport.parkNanos(20_000_000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.fileManagerItems.isEmpty());
        // Two mp3 files, one per listed wav.
        assertEquals(2, dir.list((d, n) -> n.matches("\"?(one|two)\"?_\\d+\\.mp3")).length);
    }

    @Test
    public void pushMessageShowsNotification() {
        Bundle data = new Bundle();
        // These keys form the notification part of a push message, so the service receives a title
        // and a body.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "News title");
        data.putString("gcm.n.body", "News body");
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(data));
        List<Notification> all = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification is the one this message produced.
        Notification n = all.get(all.size() - 1);
        assertEquals("com.inc_3205.vdpfilemanager", n.getChannelId());
        assertEquals("News title", title(n));
        assertEquals("News body", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void failedDownloadIsKeptAsCanceledAndQueueGoesOn() throws Exception {
        byte[] bytes = randomBytes(1000);
        server = new Server(bytes);
        // Binding port 0 and then closing the socket yields a loopback port with nothing
        // listening, so a connection there is refused.
        ServerSocket gone = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        gone.close();
        // not found, refused, and no URL at all (the setup fails before the download starts)
        String[] broken = {server.url("/missing"), "http://127.0.0.1:" + gone.getLocalPort() + "/file", "no-url"};
        for (int i = 0; i < broken.length; i++) {
            queue(main, item(broken[i], "mp4", false, "Broken" + i));
            // A good item waits behind each broken one, to show that the queue goes on after a
            // failure.
            main.onDownloadQueued(item(server.url("/file"), "mp4", false, "Good" + i));
            ServiceController<DownloadService> service = next(DownloadService.class);
            assertNotNull("the queue did not start the item", service);
            await("failed", () -> shadowOf(service.get()).isStoppedBySelf());
            assertNotNull("the queue did not start the waiting item", next(DownloadService.class));
            File good = new File(dir, "Good" + i + ".mp4");
            // The good file is awaited only after its service was taken, which proves the queue
            // moved past the failure.
            await("next finished", () -> good.length() == bytes.length);
        }
        // Three failures but only two error events: the test expects none from the item with no
        // URL.
        assertEquals(2, Collections.frequency(events, main.getString(R.string.event_app_download_error)));
        // the failed items stay in the queue, canceled (the tab's Restart/Delete state)
        List<String> canceled = new ArrayList<>();
        for (DownloadObject o : main.downloadQueue) if (o.isCanceled) canceled.add(o.title);
        canceled.sort(null);
        // Titles are stored with the format appended; sorting makes the check independent of queue
        // order.
        assertEquals(List.of("Broken0.mp4", "Broken1.mp4", "Broken2.mp4"), canceled);
    }
}
