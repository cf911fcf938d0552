/*
 * Tests the rules inside DownloadService without running a real download: how a title becomes a
 * saved file name, when progress is broadcast, and how the remaining time is estimated. service
 * builds a created but never started service and sets its fields directly, so a test can call a
 * single method on known state. savedName instead starts the service with a real start intent and
 * waits only until the name has been chosen.
 */
package app.download;

import static app.download.DownloadEngineTest.await;
import static app.download.DownloadEngineTest.broadcasts;
import static app.download.DownloadEngineTest.item;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;

import androidx.core.app.NotificationManagerCompat;

import app.notification.NotificationHelper;
import com.downloader.Progress;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.common.service.DownloadService;

import java.util.*;

import org.junit.*;
import org.koin.core.context.DefaultContextExtKt;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

/** The rules the download engine rests on: file names, the progress step, the time estimate (mp3 command: DownloadEngineTest). */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    @After
    public void tearDown() {
        DefaultContextExtKt.stopKoin();
    }

    static DownloadService service(DownloadObject obj, long fileLength) {
        DownloadService s = Robolectric.buildService(DownloadService.class).create().get();
        s.downloadObject = obj;
        s.fileLength = fileLength;
        s.notificationHelper = new NotificationHelper(s, obj, "x.mp4");
        s.notificationManager = NotificationManagerCompat.from(s);
        return s;
    }

    static String savedName(String title, String format) {
        // Port 9 on loopback only fills the URL; the test reads the chosen name and never waits
        // for the download itself.
        DownloadObject obj = item("http://127.0.0.1:9/file", format, false, title);
        Intent intent = new Intent("service_start_action").putExtra("extra_current_download_object", obj);
        ServiceController<DownloadService> s = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        await("named", () -> s.get().savedFileName != null);
        return s.get().savedFileName;
    }

    @Test
    public void fileNamesAreStrippedCutAndMadeUnique() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // "It's #1! *~" loses ', #, !, * and ~, leaving "Its 1 " with its trailing space kept
        // before the extension.
        assertEquals("Its 1 .mp4", savedName("It's #1! *~", "mp4"));
        // A title that already ends in the format's extension is not given a second one.
        assertEquals("track.mp3", savedName("track.mp3", "mp3"));
        String longTitle = new String(new char[120]).replace('\0', 'x');
        // A 120-character title is cut to its first 90 characters before the extension.
        assertEquals(longTitle.substring(0, 90) + ".webm", savedName(longTitle, "webm"));

        DownloadService s = service(item("u", "mp4", false, "a"), 0);
        s.fileName = "a.mp4";
        // a.mp4 and a(1).mp4 are taken, so the count goes on to 2; b.mp4 plays no part.
        assertEquals("a(2).mp4", s.generateUniqueFileName(new ArrayList<>(Arrays.asList("a.mp4", "a(1).mp4", "b.mp4"))));
        // The test expects the plain name kept when only the name and its .temp partial are
        // listed.
        assertEquals("a.mp4", s.generateUniqueFileName(new ArrayList<>(Arrays.asList("a.mp4", "a.mp4.temp"))));
        s.fileName = "c.mp4";
        assertEquals("c.mp4", s.generateUniqueFileName(new ArrayList<>(Arrays.asList("a.mp4"))));
        s.downloadObject = item("u", "webm", false, "v");
        s.fileName = "v.webm";
        // Other formats get the count the same way: with v.webm taken the result is v(1).webm.
        assertEquals("v(1).webm", s.generateUniqueFileName(new ArrayList<>(Arrays.asList("v.webm"))));
    }

    @Test
    public void progressIsBroadcastAtStartAndEvery2MiB() {
        // 10 MiB total; each broadcast's count is in KiB, sent on the first update and on exact 2
        // MiB boundaries.
        long total = 10L * 1024 * 1024;
        DownloadService s = service(item("u", "mp4", false, "a"), total);
        ProgressListener first = new ProgressListener(s);
        DownloadService resumed = service(item("u", "mp4", false, "b"), 0);
        ResumedProgressListener second = new ResumedProgressListener(resumed);
        // 8192 bytes is the first update; 2097153 and 4194305 are one byte past a boundary and
        // send nothing.
        for (long bytes : new long[] {8192, 2097152, 2097153, 4194304, 4194305}) {
            first.onProgress(new Progress(bytes, total));
            second.onProgress(new Progress(bytes, total));
        }
        List<Integer> counts = new ArrayList<>();
        for (Intent i : broadcasts("intent_filter_broadcast_download_progress")) {
            counts.add(i.getIntExtra("count", 0));
            assertEquals(total, i.getLongExtra("file_lenght", 0));
        }
        // Counts alternate between the two listeners: 1 for the first update, then 2048 and 4096
        // KiB; the resumed service with fileLength 0 still reports the Progress total.
        assertEquals(Arrays.asList(1, 1, 2048, 2048, 4096, 4096), counts);
    }

    @Test
    public void remainingTimeIsUnknownDuringWarmUpThenFromAverageStepTime() {
        DownloadService s = service(item("u", "mp4", false, "a"), 10L * 1024 * 1024);
        s.stepDuration = 1000;
        // During warm-up the estimate returns this fixed value, which the downloads tab shows as
        // its calculating text; for a 10 MiB file the test expects 16 such calls.
        for (int i = 0; i < 16; i++) assertEquals(-456804802L, s.estimateRemainingTime(s.fileLength, 0));
        // 6144 KiB left at 1000 ms per 2 MiB step
        assertEquals(3000L, s.estimateRemainingTime(s.fileLength, 4096));
        s.stepDuration = 3000; // averaged with the 1000 before: 2000 ms per step
        assertEquals(6000L, s.estimateRemainingTime(s.fileLength, 4096));

        DownloadService big = service(item("u", "mp4", false, "b"), 300000000L);
        big.stepDuration = 500;
        // The 300,000,000-byte file needs 30 warm-up calls before an estimate appears.
        for (int i = 0; i < 30; i++) assertEquals(-456804802L, big.estimateRemainingTime(big.fileLength, 0));
        // At count 0 the whole file remains: 300000000 / 1024 = 292968 KiB, / 2048 = 143 steps,
        // times 500 ms = 71500 ms.
        assertEquals(500L * ((300000000L / 1024) / 2048), big.estimateRemainingTime(big.fileLength, 0));
    }
}
