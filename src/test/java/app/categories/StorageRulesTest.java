/*
 * Tests the rules behind the storage lists. These cover the video and audio pages' grouping
 * helpers, all six sort types of the media and document comparators, the search callable for each
 * media type, and a documents rename onto a taken name. Grouping and rename first open the
 * activity through the fixture; the comparator and search tests work on items and files built in
 * place.
 */
package app.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import app.audios.ui.AudiosFragment;
import app.base.FileListFragment;
import app.documents.BaseFileListFragment;
import app.documents.DocumentsFragment;
import app.gallery.model.GalleryItem;
import app.gallery.model.MediaType;
import app.gallery.videos.ConverterFragment;
import app.search.ui.SearchCallable;
import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules under the storage tab's lists: grouping, sort comparators, search filters, name clash on rename. */
@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest extends StorageTabFixture {
    /**
     * DAY is one day in milliseconds; T is a fixed instant, so same-day grouping does not depend
     * on the clock.
     */
    static final long DAY = 86_400_000L, T = 1_700_000_000_000L;

    static FileManagerItem item(String name, long date, long size) {
        // Builds an item from a name, a date and a size only; every other argument is the same for
        // each item, so the tests vary just what grouping and sorting read.
        return new FileManagerItem(name, date, "/x/" + name, name, "mp4", size, 0, null);
    }

    static List<String> names(List<FileManagerItem> items) {
        List<String> out = new ArrayList<>();
        for (FileManagerItem i : items) out.add(i.getName());
        return out;
    }

    @Test
    public void groupingByDateNameAndSize() throws Exception {
        openStorage();
        ConverterFragment videos = page(0, ConverterFragment.class);
        AudiosFragment audios = page(1, AudiosFragment.class);
        // a, b and c lie within two seconds of T, and d is three days earlier.
        List<FileManagerItem> sameDayThenOther = Arrays.asList(item("a", T, 1), item("b", T + 1000, 1), item("c", T + 2000, 1), item("d", T - 3 * DAY, 1));
        List<GalleryItem> rows = videos.groupByDate(sameDayThenOther);
        // Pairs within a day: (a, b), (c, none), (d, none) gives three rows.
        assertEquals("video rows pair items of one day", 3, rows.size());
        assertEquals("b", rows.get(0).getSecond().getName());
        assertNull("the third item of a day has no partner of its day", rows.get(1).getSecond());
        // Audio grouping of the same four items yields four rows, one per item.
        assertEquals(4, audios.groupByDate(sameDayThenOther).size());

        // Pairing without dates: three items give (a, b) and (c), and the rows carry an empty date
        // label.
        List<GalleryItem> pairs = videos.groupByPairs(new ArrayList<>(sameDayThenOther.subList(0, 3)));
        assertEquals(2, pairs.size());
        assertEquals("", pairs.get(0).getDate());

        // Sizes are 100 000, 200 000 and 5 000 000 bytes; the first two fall in the first range
        // label and the third in the next.
        List<FileManagerItem> sizes = Arrays.asList(item("s", 0, 100_000), item("t", 0, 200_000), item("u", 0, 5_000_000));
        List<GalleryItem> bySize = videos.groupBySizeRange(new ArrayList<>(sizes), true);
        assertEquals(2, bySize.size());
        assertEquals(main.getString(R.string.less_than_1), bySize.get(0).getDate());
        assertEquals(main.getString(R.string.from_1_to_10), bySize.get(1).getDate());
        // With false and on the audio page, the same three items give three rows.
        assertEquals(3, audios.groupBySizeRange(new ArrayList<>(sizes), false).size());
    }

    @Test
    public void sortComparatorsBothDirections() {
        List<FileManagerItem> items = Arrays.asList(item("b", T, 30), item("a", T + DAY, 10), item("c", T - DAY, 20));
        // Dates order the items c, b, a, sizes a, c, b and names a, b, c. The expected strings are
        // those three orders for types 0 to 2 and their reverses for types 3 to 5.
        String[] expected = {"cba", "acb", "abc", "abc", "bca", "cba"};
        for (int type = 0; type < 6; type++) {
            List<FileManagerItem> list = new ArrayList<>(items);
            // The media and document comparators must agree on every type.
            list.sort(new FileListFragment.SortComparator<>(type));
            assertEquals("media comparator " + type, expected[type], String.join("", names(list)));
            list = new ArrayList<>(items);
            list.sort(new BaseFileListFragment.SortComparator<>(type));
            assertEquals("document comparator " + type, expected[type], String.join("", names(list)));
        }
    }

    @Test
    public void searchFiltersByTabType() throws Exception {
        // Only these names contain "trip"; the fixture's files do not, so they never show up in
        // the results.
        for (String name : new String[] {"Stuff/trip.mp4", "Stuff/trip.mp3", "Stuff/trip.jpg", "Stuff/trip.pdf", "Stuff/trip.zip", "Download/trip-list.txt"}) {
            File f = new File(root, name);
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        assertEquals("[trip.mp4]", found(MediaType.VIDEO));
        assertEquals("[trip.mp3]", found(MediaType.AUDIO));
        assertEquals("[trip.jpg]", found(MediaType.IMAGES));
        // Documents take the pdf and the txt wherever it lies, but not the zip.
        assertEquals("[trip-list.txt, trip.pdf]", found(MediaType.DOCUMENTS));
        // Downloads keep only the file under Download.
        assertEquals("[trip-list.txt]", found(MediaType.DOWNLOADS));
        // The files type takes every extension.
        assertEquals("[trip-list.txt, trip.jpg, trip.mp3, trip.mp4, trip.pdf, trip.zip]", found(MediaType.FILES));
    }

    static String found(MediaType type) throws Exception {
        @SuppressWarnings("unchecked")
        Collection<FileManagerItem> result = (Collection<FileManagerItem>) new SearchCallable(null, type, "trip").call();
        // TreeSet sorts the names, so the assertion does not depend on the order the search
        // returns.
        return new TreeSet<>(names(new ArrayList<>(result))).toString();
    }

    @Test
    public void renameToTakenNameIsRefused() throws Exception {
        openStorage();
        DocumentsFragment docs = page(3, DocumentsFragment.class);
        // The documents page fills after it opens, so the test polls.
        waitFor("documents listed", () -> docs.adapter.documents.size() >= 2);
        // The two documents may come in either order; pick the index of report.pdf.
        int pdf = docs.adapter.documents.get(0).getDocument().getName().equals("report.pdf") ? 0 : 1;
        row(docs.getBinding().recyclerView, pdf).findViewById(R.id.viewClickAreaMenu).performClick();
        // The rename entry of the row's popup opens the rename dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_rename).performClick();
        idle();
        View dialog = docs.renameFileDialogFragment.requireView();
        ((EditText) dialog.findViewById(R.id.edit_text_file_name)).setText("notes.txt");
        // notes.txt exists only under Download, not beside report.pdf in Documents, yet the toast
        // reports the name as taken.
        dialog.findViewById(R.id.text_view_ok).performClick();
        idle();
        assertEquals(main.getString(R.string.such_file_name_already_exists), ShadowToast.getTextOfLatestToast());
        // The refused rename leaves the file as it was.
        assertTrue(new File(root, "Documents/report.pdf").exists());
        ((EditText) dialog.findViewById(R.id.edit_text_file_name)).setText("summary.pdf");
        dialog.findViewById(R.id.text_view_ok).performClick();
        idle();
        assertTrue(new File(root, "Documents/summary.pdf").exists());
        // The adapter entry at the same position now carries the new name.
        assertEquals("summary.pdf", docs.adapter.documents.get(pdf).getDocument().getName());

        // a folder of that name stands on disk, so the rename fails and the entry stays
        new File(root, "Documents/old.pdf").mkdirs();
        // The entry has been renamed, so the menu is opened on the same row again.
        row(docs.getBinding().recyclerView, pdf).findViewById(R.id.viewClickAreaMenu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_rename).performClick();
        idle();
        dialog = docs.renameFileDialogFragment.requireView();
        ((EditText) dialog.findViewById(R.id.edit_text_file_name)).setText("old.pdf");
        dialog.findViewById(R.id.text_view_ok).performClick();
        idle();
        assertTrue(new File(root, "Documents/summary.pdf").exists());
        // The entry's path still points at summary.pdf, not at the folder.
        assertEquals(new File(root, "Documents/summary.pdf").getPath(), docs.adapter.documents.get(pdf).getDocument().getPath());
    }
}
