package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.example.savefromNew.LaunchTest;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.common.service.DownloadService;
import com.example.savefromNew.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import app.analytics.AnalyticsTracker;
import com.downloader.PRDownloader;
import com.example.savefromNew.App;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.service.ConverterService;
import com.example.savefromNew.common.service.FCMService;
import com.google.firebase.messaging.RemoteMessage;

import android.os.Bundle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.koin.core.context.DefaultContextExtKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The download engine run as the app runs it: MainActivity queues an item and starts DownloadService with its
 * intent; the service downloads from a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {

    /** Serves {@code bytes} at /file (with Range), 404 elsewhere; records the Range headers; {@code delayMs} per 64 KiB. */
    public static final class Server {
        public final HttpServer http;
        public final List<String> ranges = new ArrayList<>();
        public volatile byte[] bytes;
        public volatile int delayMs;

        public Server(byte[] bytes) throws IOException {
            this.bytes = bytes;
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                if (!exchange.getRequestURI().getPath().equals("/file")) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                String range = exchange.getRequestHeaders().getFirst("Range");
                synchronized (ranges) {
                    ranges.add(String.valueOf(range));
                }
                int start = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                exchange.sendResponseHeaders(range == null ? 200 : 206, this.bytes.length - start);
                try (OutputStream out = exchange.getResponseBody()) {
                    for (int i = start; i < this.bytes.length; i += 65536) {
                        out.write(this.bytes, i, Math.min(65536, this.bytes.length - i));
                        out.flush();
                        if (delayMs > 0) Thread.sleep(delayMs);
                    }
                } catch (IOException | InterruptedException e) {
                    // the client went away (pause)
                }
                exchange.close();
            });
            http.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + http.getAddress().getPort() + path;
        }
    }

    public static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        return b;
    }

    /** Waits up to 20 s, idling the main looper between checks. */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An item as the browser hands it over: url, host, format, quality, no-audio, mp3 flag, title. */
    public static DownloadObject item(String url, String format, boolean mp3, String title) {
        return new DownloadObject(url, "youtube.com", format, "720", false, mp3, title, null, 0L, null, false, 0, false);
    }

    /** Queues the item through MainActivity (the browser's hand-off and the permission answer). */
    public static void queue(MainActivity main, DownloadObject obj) {
        main.onAudioSelected(obj);
        main.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
    }

    /** The next DownloadService start the app asked for, built and started as the system would; null if none. */
    public static ServiceController<DownloadService> nextDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(DownloadService.class.getName())) {
                return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
            }
        }
        return null;
    }

    public static List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) found.add(i);
        }
        return found;
    }

    public static Notification notification(int id) {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** A short mono 16-bit 8 kHz WAV tone. */
    public static byte[] wav(int samples) {
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(i / 5.0) * 8000));
        return b.array();
    }

    /** Records the analytics events the app sends. */
    public static final class Events implements AnalyticsTracker {
        public final List<String> names = new CopyOnWriteArrayList<>();

        @Override
        public void init() {
        }

        @Override
        public void logEvent2(String event, Map<String, ?> params) {
            names.add(event);
        }
    }

    public static String title(Notification n) {
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
    }

    /** Mounted external storage; FileProvider forgets the previous test's storage folder it keeps per process. */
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

    @Before
    public void setUp() throws Exception {
        dir = freshStorage();
        main = LaunchTest.launch(true).get();
    }

    @After
    public void tearDown() {
        if (server != null) server.http.stop(0);
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void downloadsQueuedItemWithNotificationsAndProgress() throws Exception {
        byte[] bytes = randomBytes(5 * 1024 * 1024 + 100);
        server = new Server(bytes);
        dir.mkdirs();
        Files.write(new File(dir, "Clip.mp4").toPath(), new byte[] {1});
        queue(main, item(server.url("/file"), "mp4", false, "Clip#'!*~"));
        ServiceController<DownloadService> service = nextDownloadService();
        assertNotNull("MainActivity started no DownloadService", service);
        File saved = new File(dir, "Clip(1).mp4");
        await("download finished", () -> notification(2355) != null
                && main.getString(R.string.download_complete).equals(notification(2355).extras.getString(Notification.EXTRA_TITLE)));
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        assertEquals(2355, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        List<Intent> progress = broadcasts("intent_filter_broadcast_download_progress");
        assertEquals(3, progress.size());
        assertEquals(1, progress.get(0).getIntExtra("count", 0));
        assertTrue(progress.get(1).getIntExtra("count", 0) > 2048);
        assertTrue(progress.get(2).getIntExtra("count", 0) > 4096);
        assertEquals(bytes.length, progress.get(2).getLongExtra("file_lenght", 0));
        Intent open = shadowOf(notification(2355).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/mp4", open.getType());
        assertTrue(open.getData().getPath(), open.getData().getPath().endsWith("/Clip(1).mp4"));
        assertEquals(1, broadcasts("intent_filter_broadcast_download_finished").size());
        assertFalse(main.getSharedPreferences("shared_prefs_events", 0).getBoolean("shared_prefs_is_download_in_progress", true));
    }

    @Test
    public void pausedDownloadResumesFromItsTempFile() throws Exception {
        byte[] bytes = randomBytes(4 * 1024 * 1024);
        server = new Server(bytes);
        server.delayMs = 40;
        DownloadObject obj = item(server.url("/file"), "mp4", false, "Paused");
        queue(main, obj);
        ServiceController<DownloadService> first = nextDownloadService();
        File temp = new File(dir, "Paused.mp4.temp");
        await("a part written", () -> temp.length() > 256 * 1024 && obj.progress != 0);
        // the app pauses by the id the pre-download broadcast gave, and keeps the item as paused
        PRDownloader.pause(obj.progress);
        obj.isPaused = true;
        main.onDownloadItemClicked(obj);
        await("paused", () -> shadowOf(first.get()).isStoppedBySelf());
        assertEquals(main.getString(R.string.download_canceled), title(notification(2355)));
        long part = temp.length();
        assertTrue(part > 0 && part < bytes.length);
        // restart, as the canceled row's menu does
        main.onDownloadItemMenuClicked(obj, main.downloadQueue.indexOf(obj));
        assertNotNull("restart started no service", nextDownloadService());
        await("resumed to the end", () -> main.getString(R.string.download_complete).equals(title(notification(2355))));
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "Paused.mp4").toPath()));
        assertTrue(server.ranges.toString(), server.ranges.contains("bytes=" + part + "-"));
        assertFalse(temp.exists());
    }

    @Test
    public void stopEndsDownloadAndNextQueuedItemStarts() throws Exception {
        byte[] bytes = randomBytes(4 * 1024 * 1024);
        server = new Server(bytes);
        server.delayMs = 40;
        DownloadObject first = item(server.url("/file"), "mp4", false, "First");
        queue(main, first);
        main.onVideoSelected(item(server.url("/file"), "webm", false, "Second"));
        ServiceController<DownloadService> service = nextDownloadService();
        await("started", () -> new File(dir, "First.mp4.temp").length() > 0 && first.progress != 0);
        // the current download's menu "delete": pause, then the activity cancels it and starts the next
        PRDownloader.pause(first.progress);
        main.onDownloadItemShare(first);
        await("stopped", () -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(main.getString(R.string.download_canceled), title(notification(2355)));
        assertNotNull("the next item did not start", nextDownloadService());
        server.delayMs = 0;
        await("next finished", () -> new File(dir, "Second.webm").length() == bytes.length);
    }

    @Test
    public void mp3ItemIsConvertedAfterDownload() throws Exception {
        server = new Server(wav(8000));
        Events events = new Events();
        main.eventLogger.getTrackers().add(events);
        queue(main, item(server.url("/file"), "mp4", true, "My Song"));
        nextDownloadService();
        await("converted", () -> main.getString(R.string.download_complete).equals(title(notification(2355))));
        String[] names = dir.list();
        assertEquals(1, names.length);
        assertTrue(names[0], names[0].matches("My Song_\\d+\\.mp3"));
        assertTrue(new File(dir, names[0]).length() > 0);
        assertEquals(names[0], notification(2355).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("audio/*", shadowOf(notification(2355).contentIntent).getSavedIntent().getType());
        assertTrue(events.names.contains(main.getString(R.string.event_app_download_mp3_finish)));
    }

    @Test
    public void converterServiceConvertsEachListedFileAndStops() throws Exception {
        dir.mkdirs();
        for (String name : new String[] {"one.wav", "two.wav"}) {
            File f = new File(dir, name);
            Files.write(f.toPath(), wav(4000));
            App.fileManagerItems.add(new FileManagerItem(name, 0, f.getPath(), f.getPath(), "wav", f.length(), 0, ""));
        }
        // as the storage screen's convert button starts it
        main.startService(new Intent(main, ConverterService.class));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<ConverterService> service = Robolectric.buildService(ConverterService.class, intent).create().startCommand(0, 1);
        await("all converted", () -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(App.fileManagerItems.isEmpty());
        assertEquals(2, dir.list((d, n) -> n.matches("(one|two)_\\d+\\.mp3")).length);
    }

    @Test
    public void pushMessageShowsNotification() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        server = new Server(png.toByteArray());
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "News title");
        data.putString("gcm.n.body", "News body");
        data.putString("gcm.n.image", server.url("/file"));
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = null;
        for (Notification each : shadowOf(nm).getAllNotifications()) {
            if ("com.inc_3205.vdpfilemanager".equals(each.getChannelId())) n = each;
        }
        assertNotNull("no push notification", n);
        assertEquals("News title", title(n));
        assertEquals("News body", n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(n.getLargeIcon());
    }

    @Test
    public void failedDownloadReportsErrorAndQueueGoesOn() throws Exception {
        byte[] bytes = randomBytes(1000);
        server = new Server(bytes);
        Events events = new Events();
        main.eventLogger.getTrackers().add(events);
        java.net.ServerSocket gone = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        String goneUrl = "http://127.0.0.1:" + gone.getLocalPort() + "/file";
        gone.close();
        for (String url : new String[] {server.url("/missing"), goneUrl}) {
            queue(main, item(url, "mp4", false, "Broken"));
            ServiceController<DownloadService> service = nextDownloadService();
            assertNotNull("the queue did not start the next item", service);
            await("failed", () -> shadowOf(service.get()).isStoppedBySelf());
        }
        assertEquals(2, java.util.Collections.frequency(events.names, main.getString(R.string.event_app_download_error)));
        queue(main, item(server.url("/file"), "mp4", false, "Good"));
        assertNotNull("the queue did not start the next item", nextDownloadService());
        await("next finished", () -> new File(dir, "Good.mp4").length() == bytes.length);
    }
}
