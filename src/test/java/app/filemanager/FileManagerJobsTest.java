/*
 * Drives the storage screen's all-files tab over files the tests create in Robolectric's external
 * storage, checking listing, opening, the item menu, copy and move, new folders and sorting. Each
 * test creates its files with make before launching the activity, opens a folder through open,
 * reads the list from the adapter, and acts on rows by laying out the RecyclerView and clicking
 * their views. Many actions replace the child fragment in the all-files container when they
 * finish, so tests keep the old fragment, wait until the container holds a different one, and
 * fetch the new one with shown before the next step. await and shown poll with real sleeps, idling
 * the main looper between checks, because the app does its file work on its own threads.
 */
package app.filemanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.categories.CategoriesFragment;
import app.filemanager.ui.AllFilesFragment;
import app.filemanager.ui.FileManagerFragment;
import com.example.savefromNew.LaunchTest;
import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.main.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The file manager (storage screen, "All files" tab) on files and folders made in external storage. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerJobsTest {

    /**
     * Creates a file with the given text, or a folder when content is null, under external
     * storage, making any missing parent folders first.
     */
    public static File make(String rel, String content) throws Exception {
        File f = at(rel);
        f.getParentFile().mkdirs();
        if (content == null) { f.mkdirs(); return f; }
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(content.getBytes()); }
        return f;
    }

    static File at(String rel) { return new File(Environment.getExternalStorageDirectory(), rel); }

    /**
     * Taps the row's click area, which opens a folder or opens a file by its type.
     */
    static void tap(FileManagerFragment f, String name) { row(f, name).findViewById(R.id.view_click_area_item).performClick(); }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Waits (bounded) for what the app's own threads do, idling the main looper between checks. */
    public static void await(String what, java.util.function.BooleanSupplier done) throws Exception {
        // At most 300 rounds of 50 ms, about 15 s, before the final check.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) { idle(); Thread.sleep(50); }
        idle();
        assertTrue(what, done.getAsBoolean());
    }

    /** The folder the all-files tab shows once it shows the given relative path. */
    static FileManagerFragment shown(AllFilesFragment all, String path) throws Exception {
        // A one-element array so the lambda can hand the found fragment back.
        FileManagerFragment[] f = new FileManagerFragment[1];
        await("the file manager did not show '" + path + "'", () -> {
            Fragment c = all.getChildFragmentManager().findFragmentById(R.id.container);
            // Matches only a FileManagerFragment showing exactly this path whose view exists; the
            // root is the empty path.
            f[0] = c instanceof FileManagerFragment && path.equals(((FileManagerFragment) c).currentPath) && c.getView() != null ? (FileManagerFragment) c : null;
            return f[0] != null;
        });
        // The list is laid out at once so rows can be looked up right after.
        layout(f[0].getView().findViewById(R.id.recycler_view_files));
        return f[0];
    }

    static void layout(View v) {
        // A tall exact size so the rows the tests use are laid out and have view holders.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 3000);
    }

    static AllFilesFragment allFiles(MainActivity main) {
        // Selecting the storage item and idling lets the categories fragment be added before it is
        // looked up.
        main.bottomNavigation.setSelectedItemId(R.id.navigation_storage);
        idle();
        CategoriesFragment categories = (CategoriesFragment) main.getSupportFragmentManager().findFragmentByTag("categories_tag");
        // The test expects tab 5 of the categories screen to be the all-files tab.
        categories.getBinding().tabLayout.getTabAt(5).select();
        idle();
        AllFilesFragment all = categories.getPagerAdapter().getAllFilesFragment();
        assertNotNull("no all-files tab", all);
        return all;
    }

    /** The all-files tab opened at the given folder (after its first listing, of the root, has arrived). */
    static FileManagerFragment open(MainActivity main, String path) throws Exception {
        AllFilesFragment all = allFiles(main);
        shown(all, "");
        all.openPath(path, null);
        return shown(all, path);
    }

    static List<String> names(FileManagerFragment f) {
        List<String> out = new ArrayList<>();
        // Names in adapter order, which is the on-screen order.
        for (FileManagerItem i : f.adapter.items) out.add(i.getName());
        return out;
    }

    static View row(FileManagerFragment f, String name) {
        RecyclerView list = f.getView().findViewById(R.id.recycler_view_files);
        layout(list);
        // A missing name gives position -1 and so no holder, which the assert reports.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(names(f).indexOf(name));
        assertNotNull("no row for " + name, h);
        return h.itemView;
    }

    static String size(FileManagerFragment f, String name) {
        return ((TextView) row(f, name).findViewById(R.id.text_view_size)).getText().toString();
    }

    static void menu(FileManagerFragment f, String name, int action) {
        // The popup's listener is called directly with the item for the action id, as a tap on
        // that item would.
        row(f, name).findViewById(R.id.view_click_area_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("no item menu", popup);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
        idle();
    }

    @After
    public void stopKoin() throws Exception {
        // Koin is stopped so the next test's launch can start it again.
        DefaultContextExtKt.stopKoin();
        // FileProvider keeps the roots of the first test's storage folder in a static cache
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void allFilesListsFoldersFirstAndOpensFolders() throws Exception {
        // b.txt is one byte, inner.txt is 3,300,000 bytes and z is an empty folder.
        make("b.txt", "x");
        make("a/inner.txt", "y".repeat(3_300_000));
        make("z", null);
        MainActivity main = LaunchTest.launch(true).get();
        AllFilesFragment all = allFiles(main);
        FileManagerFragment root = shown(all, "");
        List<String> listed = names(root); // folders (a, z and any the app made) first, then the one file
        // The last entry is the single file, so folders are listed before it.
        assertEquals("b.txt", listed.get(listed.size() - 1));
        assertTrue(listed.containsAll(List.of("a", "z")));
        // sizes in megabytes with one decimal, cut; a tiny file shows 0.1
        assertEquals("0.1 Mb \u2022", size(root, "b.txt"));
        tap(root, "a");
        FileManagerFragment a = shown(all, "a");
        assertEquals(List.of("inner.txt"), names(a));
        // 3,300,000 / 1,048,576 = 3.147, cut to 3.1.
        assertEquals("3.1 Mb \u2022", size(a, "inner.txt"));
        RecyclerView crumbs = a.getView().findViewById(R.id.recycler_view_directory_path_elements);
        layout(crumbs);
        // The first breadcrumb leads back to the root.
        crumbs.findViewHolderForAdapterPosition(0).itemView.performClick();
        shown(all, "");
        all.openPath("a", null);
        shown(all, "a");
        // The visited folder must appear, quoted, in the saved directory_map preference.
        await("the folder map was not saved", () -> main.getSharedPreferences("shared_prefs_events", 0).getString("directory_map", "").contains("\"a\""));
        // Back from a folder returns to the root listing.
        main.getOnBackPressedDispatcher().onBackPressed();
        shown(all, "");
    }

    @Test
    public void opensFilesByType() throws Exception {
        make("d/doc.pdf", "%PDF");
        make("d/clip.mp4", "v");
        make("d/pic.png", "p");
        make("d/notes.txt", "t");
        // make with null creates a folder, which also creates d; the folder is then deleted so a
        // real zip can be written at the same path.
        File zip = make("d/pack.zip", null);
        zip.delete();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("one.txt"));
            out.write("1".getBytes());
            out.closeEntry();
        }
        // a zip cut off inside its first entry
        java.io.ByteArrayOutputStream whole = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(whole)) {
            out.putNextEntry(new ZipEntry("one.txt"));
            out.write("1".repeat(1000).getBytes());
        }
        // 40 bytes keep the 30-byte local header and the 7-byte name but only 3 bytes of the
        // entry's data.
        java.nio.file.Files.write(at("d/broken.zip").toPath(), java.util.Arrays.copyOf(whole.toByteArray(), 40));
        MainActivity main = LaunchTest.launch(true).get();
        FileManagerFragment d = open(main, "d");
        AllFilesFragment all = (AllFilesFragment) d.getParentFragment();
        // Activities started during launch and listing are cleared so the next one read is the
        // tap's.
        shadowOf(main).clearNextStartedActivities();
        // The text file is expected to go out as an implicit ACTION_VIEW intent with no component.
        String[][] cases = {{"doc.pdf", "pdf.PdfViewerActivity"}, {"clip.mp4", "player.VideoPlayerActivity"},
                {"pic.png", "storage.images.ImagesActivity"}, {"notes.txt", Intent.ACTION_VIEW}};
        for (String[] c : cases) {
            tap(d, c[0]);
            idle();
            Intent started = shadowOf(main).getNextStartedActivity();
            // Explicit intents are matched by class-name suffix, implicit ones by action.
            assertTrue(c[0], started.getComponent() != null ? started.getComponent().getClassName().endsWith(c[1]) : started.getAction().equals(c[1]));
        }
        // an image row shows its thumbnail under the mask, with no play icon
        assertEquals(View.VISIBLE, row(d, "pic.png").findViewById(R.id.image_view_mask).getVisibility());
        assertEquals(View.GONE, row(d, "pic.png").findViewById(R.id.image_view_play).getVisibility());
        tap(d, "pack.zip");
        // The archive is unpacked into a folder named after it, beside it.
        assertTrue("the zip was not unpacked beside it", at("d/pack/one.txt").exists());
        // a zip that cannot be unpacked goes to an outside app as a zip
        FileManagerFragment old = d;
        // Unpacking relists the folder, so the old fragment is replaced before the broken zip can
        // be tapped.
        await("the folder was not listed anew", () -> all.getChildFragmentManager().findFragmentById(R.id.container) != old);
        d = shown(all, "d");
        tap(d, "broken.zip");
        // The broken archive is handed on with the zip MIME type.
        assertEquals("application/zip", shadowOf(main).getNextStartedActivity().getType());
    }

    @Test
    public void itemMenuRenamesDeletesShares() throws Exception {
        // An old timestamp for zero.txt places it ahead of the other files in the listing, above
        // the row whose menu is opened.
        make("m/zero.txt", "0").setLastModified(1000000000000L);
        make("m/one.txt", "1");
        make("m/two.txt", "2");
        MainActivity main = LaunchTest.launch(true).get();
        FileManagerFragment m = open(main, "m");
        AllFilesFragment all = (AllFilesFragment) m.getParentFragment();
        // share from the last row's menu after a row above it went away does nothing
        row(m, names(m).get(2)).findViewById(R.id.view_click_area_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The delete goes straight to the adapter, without the confirmation dialog, while the
        // popup stays open on the last row.
        m.adapter.onDeleteConfirmed(names(m).indexOf("zero.txt"));
        shadowOf(main).clearNextStartedActivities();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_share));
        // The stale popup's share starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        FileManagerFragment first = m;
        await("the folder was not listed anew", () -> all.getChildFragmentManager().findFragmentById(R.id.container) != first);
        m = shown(all, "m");
        // rename to a taken name is refused, to a free one renames the file
        menu(m, "one.txt", R.id.action_rename);
        // The rename dialog and its input stay the same across the three attempts below.
        android.widget.EditText input = m.adapter.dialog.nameInput;
        input.setText("two.txt");
        m.adapter.dialog.getView().findViewById(R.id.text_view_ok).performClick();
        idle();
        // two.txt exists, so the toast appears and one.txt keeps its name.
        assertEquals(main.getString(R.string.such_file_name_already_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(at("m/one.txt").exists());
        // a rename that fails on disk (a name too long) leaves the row as it was
        input.setText("o".repeat(300) + ".txt");
        m.adapter.dialog.getView().findViewById(R.id.text_view_ok).performClick();
        idle();
        assertTrue(at("m/one.txt").exists());
        assertTrue(names(m).contains("one.txt"));
        // characters a name may not hold are dropped
        input.setText("th/ree.txt");
        m.adapter.dialog.getView().findViewById(R.id.text_view_ok).performClick();
        idle();
        assertTrue(at("m/three.txt").exists());
        assertTrue(names(m).contains("three.txt"));
        // delete asks first
        menu(m, "two.txt", R.id.action_delete);
        // The confirmation dialog is a child fragment of the all-files tab under this tag.
        Fragment confirm = all.getChildFragmentManager().findFragmentByTag("dialog_fragment_tag_confirm_delete");
        assertTrue(at("m/two.txt").exists());
        confirm.getView().findViewById(R.id.text_view_delete).performClick();
        idle();
        assertFalse(at("m/two.txt").exists());
        // the deletion refreshes the lists: the folder is listed anew
        FileManagerFragment old = m;
        await("the folder was not listed anew", () -> all.getChildFragmentManager().findFragmentById(R.id.container) != old);
        m = shown(all, "m");
        // Only three.txt is left: zero.txt and two.txt were deleted and one.txt renamed.
        assertEquals(List.of("three.txt"), names(m));
        // share and open with
        shadowOf(main).clearNextStartedActivities();
        menu(m, "three.txt", R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent for the file.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        menu(m, "three.txt", R.id.action_open_with);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void copiesAndMovesIntoAnotherFolder() throws Exception {
        make("src/one.txt", "1");
        make("src/deep/sub/leaf.txt", "2");
        make("dst/one.txt", "0");
        MainActivity main = LaunchTest.launch(true).get();
        FileManagerFragment src = open(main, "src");
        AllFilesFragment all = (AllFilesFragment) src.getParentFragment();
        // copy a file into a folder that holds the same name
        menu(src, "one.txt", R.id.action_copy_to);
        // Choosing copy shows the paste bar in the activity.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_copy_paste).getVisibility());
        all.openPath("dst", null);
        FileManagerFragment target = shown(all, "dst");
        main.findViewById(R.id.text_view_paste).performClick();
        // dst already holds one.txt, so the copy arrives as one(1).txt; the container change shows
        // dst was listed anew.
        await("the copy did not arrive", () -> at("dst/one(1).txt").exists() && all.getChildFragmentManager().findFragmentById(R.id.container) != target);
        assertTrue(at("src/one.txt").exists());
        // The paste bar hides once the paste is done.
        assertEquals(View.GONE, main.findViewById(R.id.ll_copy_paste).getVisibility());
        // move a folder with its subfolders
        all.openPath("src", null);
        src = shown(all, "src");
        menu(src, "deep", R.id.action_move_to);
        all.openPath("dst", null);
        FileManagerFragment before = shown(all, "dst");
        main.findViewById(R.id.text_view_paste).performClick();
        // After a move the tree exists only under dst.
        await("the folder was not moved", () -> at("dst/deep/sub/leaf.txt").exists() && !at("src/deep").exists());
        // a move whose copy fails (the source cannot be read) keeps the source
        await("dst was not listed anew", () -> all.getChildFragmentManager().findFragmentById(R.id.container) != before);
        // A symbolic link to a file that does not exist cannot be read, so copying it fails.
        java.nio.file.Files.createSymbolicLink(at("src/gone.txt").toPath(), at("src/missing.txt").toPath());
        all.openPath("src", null);
        src = shown(all, "src");
        menu(src, "gone.txt", R.id.action_move_to);
        all.openPath("dst", null);
        FileManagerFragment dst = shown(all, "dst");
        main.findViewById(R.id.text_view_paste).performClick();
        // The move still ends with a gone.txt entry in dst.
        await("the move did not end", () -> all.getChildFragmentManager().findFragmentById(R.id.container) != dst && at("dst/gone.txt").exists());
        assertTrue("the source was deleted", java.nio.file.Files.isSymbolicLink(at("src/gone.txt").toPath()));
    }

    @Test
    public void createsFolderAndSorts() throws Exception {
        // Sizes of 1, 2 and 3 bytes and timestamps ordered b, c, a, so each sort gives a distinct
        // order.
        make("s/a", "a").setLastModified(3000000000000L);
        make("s/b", "bb").setLastModified(1000000000000L);
        make("s/c", "ccc").setLastModified(2000000000000L);
        MainActivity main = LaunchTest.launch(true).get();
        FileManagerFragment s = open(main, "s");
        AllFilesFragment all = (AllFilesFragment) s.getParentFragment();
        CategoriesFragment categories = (CategoriesFragment) all.getParentFragment();
        // The opening order is oldest first, the same as the DATE sort below.
        assertEquals(List.of("b", "c", "a"), names(s));
        // new folder
        categories.getBinding().ibNewFolder.performClick();
        idle();
        s.dialog.etDirectoryName.setText("new");
        s.dialog.getView().findViewById(R.id.text_view_ok).performClick();
        assertTrue(at("s/new").isDirectory());
        // Folders come before files, so the new folder heads the list in every sort order below.
        await("the new folder is not listed first", () -> names((FileManagerFragment) all.getChildFragmentManager().findFragmentById(R.id.container)).get(0).equals("new"));
        // sort menu: name, name again (reversed), size
        int[] ids = {R.id.action_sort_by_name, R.id.action_sort_by_name, R.id.action_sort_by_size, R.id.action_sort_by_size,
                R.id.action_sort_by_file_modified, R.id.action_sort_by_file_modified};
        // Each pair is the saved preference value and the file order; choosing the same sort again
        // flips it to its _DESC form.
        String[][] expected = {{"NAME", "a,b,c"}, {"NAME_DESC", "c,b,a"}, {"SIZE", "a,b,c"}, {"SIZE_DESC", "c,b,a"}, {"DATE", "b,c,a"}, {"DATE_DESC", "a,c,b"}};
        for (int i = 0; i < ids.length; i++) {
            String[] e = expected[i];
            Fragment before = all.getChildFragmentManager().findFragmentById(R.id.container);
            categories.getBinding().ibSort.performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(ids[i]));
            // The chosen order is saved under pref_sorting_key right away, before the list is
            // redrawn.
            assertEquals(e[0], ((app.notification.SortingPreferences) KoinJavaComponent.get(app.notification.SortingPreferences.class)).getPreferences().getString("pref_sorting_key", null));
            // Sorting replaces the container's fragment, so the next listing is awaited before
            // names are read.
            await("the list was not sorted anew", () -> all.getChildFragmentManager().findFragmentById(R.id.container) != before);
            FileManagerFragment now = shown(all, "s");
            assertEquals(e[0], "new," + e[1], String.join(",", names(now)));
        }
    }

    @Test
    public void pastedNamesGetACount() throws Exception {
        File a = make("src/a.txt", "a"), readme = make("src/README", "r");
        // target starts as an empty folder.
        String target = make("target", null).getPath();
        // With no clash the name is kept.
        assertEquals("a.txt", FileManagerFragment.makeUniqueName(target, a));
        make("target/a.txt", "");
        make("target/README", "");
        assertEquals("a(1).txt", FileManagerFragment.makeUniqueName(target, a));
        // a name without an extension keeps all its letters and gets no dot
        assertEquals("README(1)", FileManagerFragment.makeUniqueName(target, readme));
        // the count goes past a numbered copy already there, so that copy is not overwritten
        make("numbered/a(1).txt", "keep");
        assertEquals("a(2).txt", FileManagerFragment.makeUniqueName(at("numbered").getPath(), a));
    }
}
