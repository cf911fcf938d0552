/*
 * Runs FileBrowser, FileSearcher, LoadStorageRunnable, LoadDownloadsRunnable and DirectoryMap
 * against one small tree of files created under the Robolectric external storage root with make.
 * Each step starts background work, polls with await until a callback or a saved preference fills
 * a holder, and then compares relative paths as sorted sets, so the order of delivery does not
 * matter. All steps share the same tree, so each expected set depends on exactly which files were
 * made at the start. Koin is stopped after the test so the next test starts without a leftover
 * Koin context.
 */
package app.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.example.savefromNew.common.model.DirectoryPathElement;
import com.example.savefromNew.common.model.FileManagerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static app.filemanager.FileManagerJobsTest.await;
import static app.filemanager.FileManagerJobsTest.make;

import org.junit.After;
import org.junit.Test;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.shadows.ShadowEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FileBrowser's background tasks and the folder map, on files made in external storage. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTasksTest {

    /**
     * Collects each item's getPathForHelper into a TreeSet, which drops order and duplicates so
     * assertions compare contents only; the expected values show it is the path relative to the
     * storage root, such as "Docs/report.pdf".
     */
    static Set<String> rel(List<FileManagerItem> items) {
        Set<String> out = new TreeSet<>();
        for (FileManagerItem i : items) out.add(i.getPathForHelper());
        return out;
    }

    @After
    public void stopKoin() {
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void tasksListSearchScanAndMapFolders() throws Exception {
        // Two top folders with nesting one level deep, mixing document types (pdf, xlsx) with
        // media (mp3, png) so the scans below can be checked for what they leave out.
        make("Download/song.mp3", "1");
        make("Download/sub/inner.pdf", "1");
        make("Docs/report.pdf", "1");
        make("Docs/deep/sheet.xlsx", "1");
        make("Docs/deep/photo.png", "1");
        Application app = RuntimeEnvironment.getApplication();
        // public folders inside the storage root, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());

        // folder listing, reported with the relative path and the breadcrumbs
        AtomicReference<ArrayList<FileManagerItem>> listed = new AtomicReference<>();
        AtomicReference<String> listedPath = new AtomicReference<>();
        // The constructor starts the listing itself; the callback's last two arguments are the
        // query and the breadcrumb list, joined here as "Docs|2" because Docs has two crumbs, HOME
        // and DOCS.
        new FileBrowser("Docs", (files, a, b, c, d, e, query, crumbs) -> { listedPath.set(query + "|" + crumbs.size()); listed.set(files); }, true, false, false, null);
        await("no listing", () -> listed.get() != null);
        // Only direct children come back: report.pdf and the folder deep, but not the files inside
        // deep.
        assertEquals(Set.of("Docs/report.pdf", "Docs/deep"), rel(listed.get()));
        assertEquals("Docs|2", listedPath.get());

        // name search over the whole storage (substring, case ignored)
        assertEquals(Set.of("Docs/report.pdf"), rel(new FileBrowser().searchFiles("REPORT")));
        // exact-name search
        FileSearcher searcher = new FileSearcher();
        // findFiles matches the whole name, so "photo.png" finds exactly the one file under
        // Docs/deep.
        assertEquals(Set.of("Docs/deep/photo.png"), rel(searcher.findFiles("photo.png")));

        // document scan and Downloads listing, as their runnables deliver them
        AtomicReference<ArrayList<FileManagerItem>> docs = new AtomicReference<>();
        // The document scan reaches every depth in both folders and keeps the pdf and xlsx files,
        // while song.mp3 and photo.png are left out.
        new Thread(new LoadStorageRunnable(new FileBrowser(), docs::set)).start();
        await("no documents", () -> docs.get() != null);
        assertEquals(Set.of("Download/sub/inner.pdf", "Docs/report.pdf", "Docs/deep/sheet.xlsx"), rel(docs.get()));
        AtomicReference<ArrayList<FileManagerItem>> downloads = new AtomicReference<>();
        // The Downloads listing contains song.mp3 but neither the folder sub nor inner.pdf inside
        // it.
        new Thread(new LoadDownloadsRunnable(downloads::set)).start();
        await("no downloads", () -> downloads.get() != null);
        assertEquals(Set.of("Download/song.mp3"), rel(downloads.get()));

        // media scan of a folder and its subfolders
        shadowOf(app).clearBroadcastIntents();
        // docsDir is absolute, unlike the relative paths above; the scan, the rename and the
        // currentPath assertions all use this form.
        File docsDir = new File(Environment.getExternalStorageDirectory(), "Docs");
        FileBrowser scanner = new FileBrowser();
        scanner.scanMediaInBackground(app, docsDir.getPath());
        Set<String> scanned = new TreeSet<>();
        // The broadcasts are re-read on every poll and added by file name to a set, so repeated
        // polls add no duplicates; the wait ends at three, the number of files under Docs and
        // Docs/deep together.
        await("not every file was scanned", () -> {
            for (Intent i : shadowOf(app).getBroadcastIntents())
                if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) scanned.add(new File(i.getData().getPath()).getName());
            return scanned.size() == 3;
        });
        assertEquals(Set.of("report.pdf", "sheet.xlsx", "photo.png"), scanned);
        // the scan's current path and breadcrumbs stay those of the scanned folder, not of its subfolder
        assertEquals(docsDir.getPath(), scanner.currentPath);
        // A crumb's title is the folder name in upper case, paired with its relative path; the
        // storage root is HOME with the empty path.
        assertEquals(List.of(new DirectoryPathElement("HOME", ""), new DirectoryPathElement("DOCS", "Docs")), scanner.pathElements);
        // the same for the scan a folder rename starts
        FileBrowser renamer = new FileBrowser();
        AtomicInteger reports = new AtomicInteger();
        // Empty item list, no item and position 0; the callback only counts reports, and two must
        // arrive before the scan is treated as finished.
        renamer.startTask(new ArrayList<>(), docsDir.getPath(), "Docs2", null, 0, (paths, name, item, position) -> reports.incrementAndGet());
        await("the folder scan did not end", () -> reports.get() == 2);
        assertEquals(docsDir.getPath(), renamer.currentPath);
        assertEquals(List.of(new DirectoryPathElement("HOME", ""), new DirectoryPathElement("DOCS", "Docs")), renamer.pathElements);

        // full storage scan saves the child -> parent folder map
        new DirectoryMap(app);
        // Polls until the map has been saved as a non-empty string under "directory_map" in
        // "shared_prefs_events".
        await("no folder map", () -> !app.getSharedPreferences("shared_prefs_events", 0).getString("directory_map", "").isEmpty());
        HashMap<String, String> map = DirectoryMap.loadDirectoryMap(app.getSharedPreferences("shared_prefs_events", 0), app);
        // Keys are relative folder paths and values their parent's relative path, "" for a
        // top-level folder; files do not appear, and Odd is absent because it is made only later.
        assertEquals(java.util.Map.of("Download", "", "Download/sub", "Download", "Docs", "", "Docs/deep", "Docs"), map);

        // a listing renames names with ' ! * ~ and lists the renamed file, but overwrites no file of the new name
        make("Odd/it's.txt", "1");
        make("Odd/a.txt", "old");
        make("Odd/a~.txt", "new");
        AtomicReference<ArrayList<FileManagerItem>> odd = new AtomicReference<>();
        new FileBrowser("Odd", (files, a, b, c, d, e, query, crumbs) -> odd.set(files), true, false, false, null);
        await("no listing", () -> odd.get() != null);
        assertEquals(Set.of("Odd/its.txt", "Odd/a.txt", "Odd/a~.txt"), rel(odd.get()));
        // Every listed path exists on disk, showing the rename moved the file and did not only
        // change the listed name.
        for (FileManagerItem i : odd.get()) assertTrue(i.getPath(), new File(i.getPath()).exists());
        assertEquals("old", new String(java.nio.file.Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Odd/a.txt").toPath())));
    }
}
