package app.filemanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.categories.CategoriesFragment;
import app.filemanager.ui.AllFilesFragment;
import app.filemanager.ui.FileManagerFragment;

import com.example.savefromNew.LaunchTest;
import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.main.MainActivity;
import com.example.savefromNew.pdf.PdfViewerActivity;
import com.example.savefromNew.player.VideoPlayerActivity;
import com.example.savefromNew.storage.images.ImagesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.koin.core.context.DefaultContextExtKt;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The file manager (storage screen, "All files" tab) on files and folders made in external storage. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerJobsTest {

    static File make(String rel, String content) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), rel);
        f.getParentFile().mkdirs();
        if (content == null) { f.mkdirs(); return f; }
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(content.getBytes()); }
        return f;
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Waits (bounded) for a condition the app's own threads bring about, idling the main looper between checks. */
    static void await(String what, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) { idle(); Thread.sleep(50); }
        idle();
        assertTrue(what, done.getAsBoolean());
    }

    /** The folder the all-files tab shows once it shows the given relative path. */
    static FileManagerFragment shown(AllFilesFragment all, String path) throws Exception {
        FileManagerFragment[] f = new FileManagerFragment[1];
        await("the file manager did not show '" + path + "'", () -> {
            Fragment c = all.getChildFragmentManager().findFragmentById(R.id.container);
            f[0] = c instanceof FileManagerFragment && path.equals(((FileManagerFragment) c).currentPath) && c.getView() != null ? (FileManagerFragment) c : null;
            return f[0] != null;
        });
        RecyclerView list = f[0].getView().findViewById(R.id.recycler_view_files);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return f[0];
    }

    static CategoriesFragment storage(MainActivity main) {
        main.bottomNavigation.setSelectedItemId(R.id.navigation_storage);
        idle();
        return (CategoriesFragment) main.getSupportFragmentManager().findFragmentByTag("categories_tag");
    }

    static AllFilesFragment allFiles(MainActivity main) {
        CategoriesFragment categories = storage(main);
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
        for (FileManagerItem i : f.adapter.items) out.add(i.getName());
        return out;
    }

    static View row(FileManagerFragment f, String name) {
        RecyclerView list = f.getView().findViewById(R.id.recycler_view_files);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(names(f).indexOf(name));
        assertNotNull("no row for " + name, h);
        return h.itemView;
    }

    static void menu(FileManagerFragment f, String name, int action) {
        row(f, name).findViewById(R.id.view_click_area_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("no item menu", popup);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
        idle();
    }

    @After
    public void stopKoin() throws Exception {
        DefaultContextExtKt.stopKoin();
        // FileProvider keeps the roots of the first test's storage folder in a static cache
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void allFilesListsFoldersFirstAndOpensFolders() throws Exception {
        make("b.txt", "x");
        make("a/inner.txt", "y");
        make("z", null);
        MainActivity main = LaunchTest.launch(true).get();
        AllFilesFragment all = allFiles(main);
        FileManagerFragment root = shown(all, "");
        List<String> n = names(root);
        assertEquals(3, n.size());
        assertEquals("b.txt", n.get(2));
        row(root, "a").findViewById(R.id.view_click_area_item).performClick();
        FileManagerFragment a = shown(all, "a");
        assertEquals(List.of("inner.txt"), names(a));
        RecyclerView crumbs = a.getView().findViewById(R.id.recycler_view_directory_path_elements);
        assertEquals(View.VISIBLE, crumbs.getVisibility());
        crumbs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        crumbs.layout(0, 0, 1080, 100);
        crumbs.findViewHolderForAdapterPosition(0).itemView.performClick();
        shown(all, "");
        all.openPath("a", null);
        shown(all, "a");
        await("the folder map was not saved", () -> main.getSharedPreferences("shared_prefs_events", 0).getString("directory_map", "").contains("\"a\""));
        main.getOnBackPressedDispatcher().onBackPressed();
        shown(all, "");
    }

    @Test
    public void opensFilesByType() throws Exception {
        make("d/doc.pdf", "%PDF");
        make("d/clip.mp4", "v");
        make("d/pic.png", "p");
        make("d/notes.txt", "t");
        File zip = make("d/pack.zip", null);
        zip.delete();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("one.txt"));
            out.write("1".getBytes());
            out.closeEntry();
        }
        MainActivity main = LaunchTest.launch(true).get();
        FileManagerFragment d = open(main, "d");
        AllFilesFragment all = (AllFilesFragment) d.getParentFragment();
        shadowOf(main).clearNextStartedActivities();
        String[][] cases = {{"doc.pdf", PdfViewerActivity.class.getName()}, {"clip.mp4", VideoPlayerActivity.class.getName()},
                {"pic.png", ImagesActivity.class.getName()}, {"notes.txt", Intent.ACTION_VIEW}};
        for (String[] c : cases) {
            row(d, c[0]).findViewById(R.id.view_click_area_item).performClick();
            idle();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull(c[0] + " opened nothing", started);
            assertEquals(c[0], c[1], started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
        }
        row(d, "pack.zip").findViewById(R.id.view_click_area_item).performClick();
        assertTrue("the zip was not unpacked beside it", new File(Environment.getExternalStorageDirectory(), "d/pack/one.txt").exists());
    }

    @Test
    public void itemMenuRenamesDeletesShares() throws Exception {
        make("m/one.txt", "1");
        make("m/two.txt", "2");
        MainActivity main = LaunchTest.launch(true).get();
        FileManagerFragment m = open(main, "m");
        AllFilesFragment all = (AllFilesFragment) m.getParentFragment();
        // rename to a taken name is refused, to a free one renames the file
        menu(m, "one.txt", R.id.action_rename);
        EditText input = m.adapter.dialog.nameInput;
        input.setText("two.txt");
        m.adapter.dialog.getView().findViewById(R.id.text_view_ok).performClick();
        idle();
        assertEquals(main.getString(R.string.such_file_name_already_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "m/one.txt").exists());
        input.setText("three.txt");
        m.adapter.dialog.getView().findViewById(R.id.text_view_ok).performClick();
        idle();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "m/three.txt").exists());
        assertTrue(names(m).contains("three.txt"));
        // delete asks first
        menu(m, "two.txt", R.id.action_delete);
        Fragment confirm = main.getSupportFragmentManager().findFragmentByTag("dialog_fragment_tag_confirm_delete");
        if (confirm == null) confirm = all.getChildFragmentManager().findFragmentByTag("dialog_fragment_tag_confirm_delete");
        assertNotNull("no delete confirmation", confirm);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "m/two.txt").exists());
        confirm.getView().findViewById(R.id.text_view_delete).performClick();
        idle();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "m/two.txt").exists());
        assertFalse(names(m).contains("two.txt"));
        // the deletion refreshes the lists: the folder is listed anew
        FileManagerFragment old = m;
        await("the folder was not listed anew", () -> all.getChildFragmentManager().findFragmentById(R.id.container) != old);
        m = shown(all, "m");
        assertEquals(List.of("three.txt"), names(m));
        // share and open with
        shadowOf(main).clearNextStartedActivities();
        menu(m, "three.txt", R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        menu(m, "three.txt", R.id.action_open_with);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void copiesAndMovesIntoAnotherFolder() throws Exception {
        make("src/one.txt", "1");
        make("src/deep/sub/leaf.txt", "2");
        make("dst/one.txt", "0");
        File root = Environment.getExternalStorageDirectory();
        MainActivity main = LaunchTest.launch(true).get();
        FileManagerFragment src = open(main, "src");
        AllFilesFragment all = (AllFilesFragment) src.getParentFragment();
        // copy a file into a folder that holds the same name
        menu(src, "one.txt", R.id.action_copy_to);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_copy_paste).getVisibility());
        all.openPath("dst", null);
        shown(all, "dst");
        main.findViewById(R.id.text_view_paste).performClick();
        await("the copy did not arrive", () -> new File(root, "dst/one(1).txt").exists());
        assertTrue(new File(root, "src/one.txt").exists());
        assertEquals("0", new String(java.nio.file.Files.readAllBytes(new File(root, "dst/one.txt").toPath())));
        assertEquals(View.GONE, main.findViewById(R.id.ll_copy_paste).getVisibility());
        // move a folder with its subfolders
        all.openPath("src", null);
        src = shown(all, "src");
        menu(src, "deep", R.id.action_move_to);
        all.openPath("dst", null);
        shown(all, "dst");
        main.findViewById(R.id.text_view_paste).performClick();
        await("the folder was not moved", () -> new File(root, "dst/deep/sub/leaf.txt").exists() && !new File(root, "src/deep").exists());
    }

    @Test
    public void createsFolderAndSorts() throws Exception {
        File b = make("s/b.txt", "bb");
        File a = make("s/a.txt", "a");
        File c = make("s/c.txt", "ccc");
        a.setLastModified(3000000000000L);
        b.setLastModified(1000000000000L);
        c.setLastModified(2000000000000L);
        MainActivity main = LaunchTest.launch(true).get();
        FileManagerFragment s = open(main, "s");
        AllFilesFragment all = (AllFilesFragment) s.getParentFragment();
        CategoriesFragment categories = (CategoriesFragment) all.getParentFragment();
        assertEquals(List.of("b.txt", "c.txt", "a.txt"), names(s));
        // new folder
        categories.getBinding().ibNewFolder.performClick();
        idle();
        app.filemanager.ui.CreateDirectoryDialog dialog = s.dialog;
        assertNotNull("no folder dialog", dialog);
        dialog.etDirectoryName.setText("new");
        dialog.getView().findViewById(R.id.text_view_ok).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "s/new").isDirectory());
        s = shown(all, "s");
        await("the new folder is not listed first", () -> names((FileManagerFragment) all.getChildFragmentManager().findFragmentById(R.id.container)).get(0).equals("new"));
        // sort menu: name, name again (reversed), size
        String[][] expected = {{"action_sort_by_name", "NAME", "a.txt,b.txt,c.txt"}, {"action_sort_by_name", "NAME_DESC", "c.txt,b.txt,a.txt"},
                {"action_sort_by_size", "SIZE", "a.txt,b.txt,c.txt"}, {"action_sort_by_size", "SIZE_DESC", "c.txt,b.txt,a.txt"},
                {"action_sort_by_file_modified", "DATE", "b.txt,c.txt,a.txt"}, {"action_sort_by_file_modified", "DATE_DESC", "a.txt,c.txt,b.txt"}};
        for (String[] e : expected) {
            Fragment before = all.getChildFragmentManager().findFragmentById(R.id.container);
            categories.getBinding().ibSort.performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            int id = main.getResources().getIdentifier(e[0], "id", main.getPackageName());
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
            assertEquals(e[1], ((app.notification.SortingPreferences) org.koin.java.KoinJavaComponent.get(app.notification.SortingPreferences.class)).getPreferences().getString("pref_sorting_key", null));
            await("the list was not sorted anew", () -> all.getChildFragmentManager().findFragmentById(R.id.container) != before);
            FileManagerFragment now = shown(all, "s");
            assertEquals(e[1], "new," + e[2], String.join(",", names(now)));
        }
    }
}
