/*
 * Sets up the storage-tab tests. Before each test it wipes the shared storage root, points
 * Robolectric's external storage there and installs the fake media store with two videos, a song,
 * a picture, a PDF and a text file, each written to disk. openStorage must run before page, videos
 * or the categories field are used. idle and waitFor drive the main looper until work finishes,
 * and row lays a list out so its view holders exist.
 */
package app.categories;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.gallery.videos.ConverterFragment;
import com.example.savefromNew.App;
import com.example.savefromNew.LaunchTest;
import com.example.savefromNew.R;
import com.example.savefromNew.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The storage screen as MainActivity shows it, over files and media-store rows the test makes. */
public abstract class StorageTabFixture {
    /**
     * In seconds, like DATE_MODIFIED; it is computed once and shared by all tests, so beach.mp4 is
     * 60 s and alps.mp4 30 s older than it.
     */
    static final long NOW = System.currentTimeMillis() / 1000;
    FakeMediaStore media;
    File root;
    ActivityController<MainActivity> controller;
    MainActivity main;
    CategoriesFragment categories;

    @Before
    public void files() throws Exception {
        // Both are static on App and would otherwise carry the converter queue and mode over from
        // an earlier test.
        App.fileManagerItems.clear();
        App.isScanning = false;
        // MediaQueries keeps the storage root of the first test for the whole run (a top-level val): reuse it.
        root = new File(MediaQueries.getStorageRoot());
        // Removes the root itself too; add recreates each parent folder.
        deleteAll(root);
        // Both the external storage directory and the public directories resolve into the wiped
        // root.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        // A new provider per test starts with empty tables.
        media = FakeMediaStore.install();
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(root, "Movies/beach.mp4"), "video/mp4", 3000, NOW - 60);
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(root, "Movies/alps.mp4"), "video/mp4", 5000, NOW - 30);
        media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(root, "Music/song.mp3"), "audio/mpeg", 2000, NOW);
        media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(root, "Pictures/cat.jpg"), "image/jpeg", 1000, NOW);
        // documents and downloads are found on disk; their rows in the files table are not read
        media.add(MediaStore.Files.getContentUri("external"), new File(root, "Documents/report.pdf"), "application/pdf", 700, NOW);
        media.add(MediaStore.Files.getContentUri("external"), new File(root, "Download/notes.txt"), "text/plain", 100, NOW);
    }

    /**
     * Depth first: children go before their folder, since a folder that still holds files cannot
     * be deleted.
     */
    static void deleteAll(File f) {
        File[] children = f.listFiles();
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        if (children != null) for (File c : children) deleteAll(c);
        f.delete();
    }

    @After
    public void stopApp() {
        // Each launch starts Koin, and Koin cannot be started twice, so it is stopped for the next
        // test.
        DefaultContextExtKt.stopKoin();
    }

    void openStorage() {
        controller = LaunchTest.launch(true);
        main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_storage);
        idle();
        // The storage screen is found by its tag and must be visible before tests use it.
        categories = (CategoriesFragment) main.getSupportFragmentManager().findFragmentByTag("categories_tag");
        assertTrue(categories.isVisible());
        // Drops intents started during launch, so getNextStartedActivity later sees only those the
        // test causes.
        shadowOf(main).clearNextStartedActivities();
    }

    /**
     * Runs every task queued on the main looper.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // At most 300 polls of 50 ms, about 15 s; the looper is idled between sleeps so results
        // posted to the main thread land.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) { Thread.sleep(50); idle(); }
        // Checked once more so a timeout fails with the given message.
        assertTrue(what, done.getAsBoolean());
    }

    <T extends Fragment> T page(int position, Class<T> cls) {
        // Selecting the tab brings its page up; the position must match the class, or the search
        // below fails.
        categories.getBinding().tabLayout.getTabAt(position).select();
        idle();
        // Returns the first child fragment of the class.
        for (Fragment f : categories.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    ConverterFragment videos() throws InterruptedException {
        ConverterFragment videos = page(0, ConverterFragment.class);
        // Waits until the adapter holds at least one row.
        waitFor("videos listed", () -> videos.videoAdapter.items.size() > 0);
        return videos;
    }

    static View row(RecyclerView list, int position) {
        // Measuring and laying the list out at 1080 by 1920 makes it bind view holders for the
        // positions that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Returns null for a position that was not laid out in that area.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
