/*
 * Opens the database through the same provider function the app's setup uses and runs one round
 * trip on each of its two DAOs. A download row is inserted, found by file name with its fields
 * intact and a generated id, then removed. A notification history row is inserted, found, compared
 * by value and removed.
 */
package app.db.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ads.InjectionKt;
import app.download.notification.FileLocalNotification;
import app.download.notification.FileNotificationStore;

import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.db.downloads.DownloadObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database as the app opens it (Koin's "vdpDownloadQueue"), through the DAOs the callers use. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @After
    public void tearDown() {
        // Koin is stopped after the test, so a later test can start it again.
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void downloadAndHistoryRowsAreStoredFoundAndRemoved() {
        // The count of one below holds only if the database has no rows when opened.
        Database db = InjectionKt.provideDatabase(RuntimeEnvironment.getApplication());

        DownloadRepository downloads = db.getDownloadDao();
        // title is the file name the callers look rows up by (MainActivity.removeDownloadRecord)
        downloads.insert(new DownloadObject("https://cdn.example/v.mp4", "https://site.example/watch", "720p", "mp4",
                Boolean.TRUE, null, "clip.mp4", "Clip", 1234L, "01:02", false, 0, false));
        // Looked up by the seventh constructor argument, clip.mp4; the checks below show where the
        // others land: second parentUrl, fourth subname, fifth isNoAudio, sixth isMp3, eighth
        // image, ninth fileSize.
        DownloadObject row = downloads.findByFileName("clip.mp4");
        assertNotNull(row);
        assertEquals("https://cdn.example/v.mp4", row.url);
        assertEquals("https://site.example/watch", row.parentUrl);
        assertEquals("mp4", row.subname);
        assertEquals(Boolean.TRUE, row.isNoAudio);
        // A null Boolean stays null, not false.
        assertNull(row.isMp3);
        assertEquals("Clip", row.image);
        assertEquals(Long.valueOf(1234L), row.fileSize);
        // A positive id shows the database assigned one on insert.
        assertTrue("the row gets its own id", row.id > 0);
        assertEquals(1, downloads.getAll().size());
        // Removes using the row read back, which carries that id.
        downloads.remove(row);
        assertNull(downloads.findByFileName("clip.mp4"));
        assertTrue(downloads.getAll().isEmpty());

        FileNotificationStore history = db.getHistoryDao();
        history.insert(new FileLocalNotification("clip.mp4", 1, 7, 5000L));
        FileLocalNotification note = history.findByFileName("clip.mp4");
        // Compared with a freshly built object, so this relies on value equality of
        // FileLocalNotification rather than identity.
        assertEquals(new FileLocalNotification("clip.mp4", 1, 7, 5000L), note);
        history.remove(note);
        assertNull(history.findByFileName("clip.mp4"));
    }
}
