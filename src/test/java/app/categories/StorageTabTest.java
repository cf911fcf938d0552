/*
 * Drives the storage screen end to end from MainActivity over the fixture's files. It covers tab
 * count and badges, each page's contents, opening files, the row menu's rename, share and delete,
 * sorting, the converter queue, search, the new-folder button and the first-run tooltip. Each test
 * opens the screen, reaches pages by tab position (0 videos, 1 audios, 2 images, 3 documents, 4
 * downloads, 5 the tab with the new-folder button) and polls for lists that fill later. Popups and
 * dialogs are worked through Robolectric shadows and the fragments' fields, with idle after clicks
 * so posted work runs.
 */
package app.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.audios.ui.AudiosFragment;
import app.documents.DocumentsFragment;
import app.documents.DownloadsFragment;
import app.gallery.videos.ConverterFragment;
import app.search.ui.SearchFragment;
import app.ui.files.ImagesFragment;
import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.main.MainActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The storage tab's jobs (issue 6), from MainActivity's bottom bar, on files the test makes. */
@RunWith(RobolectricTestRunner.class)
public class StorageTabTest extends StorageTabFixture {

    @Test
    public void sixTabsWithBadgesListTheirFiles() throws Exception {
        openStorage();
        assertEquals(6, categories.getBinding().tabLayout.getTabCount());
        // Badges are null until counted.
        waitFor("badges counted", () -> categories.categoriesBadges != null);
        TextView audioBadge = categories.getBinding().tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_badge);
        // The fixture has one song.
        assertEquals("1", audioBadge.getText().toString());
        ConverterFragment videos = videos();
        // beach.mp4 and alps.mp4 are both dated within a minute of NOW, so they pair into one row.
        assertEquals("two videos of one day share a row", 1, videos.videoAdapter.items.size());
        AudiosFragment audios = page(1, AudiosFragment.class);
        waitFor("audios listed", () -> audios.audioAdapter.items.size() == 1);
        ImagesFragment images = page(2, ImagesFragment.class);
        waitFor("images listed", () -> images.adapter.items.size() > 0);
        assertEquals(3, ((GridLayoutManager) images.getBinding().recyclerView.getLayoutManager()).getSpanCount());
        DocumentsFragment docs = page(3, DocumentsFragment.class);
        // At least report.pdf and notes.txt are listed.
        waitFor("documents listed", () -> docs.adapter.documents.size() >= 2);
        DownloadsFragment downloads = page(4, DownloadsFragment.class);
        // Only notes.txt lies under Download.
        waitFor("downloads listed", () -> downloads.adapter.documents.size() == 1);
        assertEquals("notes.txt", downloads.adapter.documents.get(0).getDocument().getName());
        // the row is laid out on the page, not only held by the adapter
        View row = row(downloads.requireView().findViewById(R.id.recycler), 0);
        assertEquals("notes.txt", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
    }

    @Test
    public void rowOpensFileAndMenuSharesRenamesDeletes() throws Exception {
        openStorage();
        ((App) RuntimeEnvironment.getApplication()).firstTimeInStorage = false;
        // The first-run flag cleared on the line above is the one the tooltip's close button
        // clears in firstRunTooltipShowsOnce.
        ConverterFragment videos = videos();
        RecyclerView list = videos.getBinding().recyclerView;
        // Tapping the first image of row 0 starts the player.
        row(list, 0).findViewById(R.id.firstImage).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("com.example.savefromNew.player.VideoPlayerActivity", play.getComponent().getClassName());
        // The player gets both videos, not just the tapped one.
        assertEquals(2, play.getParcelableArrayListExtra("files").size());

        row(list, 0).findViewById(R.id.firstMenu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_rename).performClick();
        idle();
        View dialog = videos.renameFileDialogFragment.requireView();
        String first = videos.videoAdapter.items.get(0).getFirst().getName();
        // Picks the name of the other video, which sits beside it in Movies, so the rename must
        // clash.
        String other = first.equals("alps.mp4") ? "beach.mp4" : "alps.mp4";
        ((EditText) dialog.findViewById(R.id.edit_text_file_name)).setText(other);
        dialog.findViewById(R.id.text_view_ok).performClick();
        idle();
        assertEquals(main.getString(R.string.such_file_name_already_exists), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_text_file_name)).setText("sea.mp4");
        dialog.findViewById(R.id.text_view_ok).performClick();
        idle();
        // A free name is accepted and the file is renamed on disk.
        assertTrue(new File(root, "Movies/sea.mp4").exists());

        row(list, 0).findViewById(R.id.firstMenu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share).performClick();
        idle();
        // Share first shows a confirm dialog, held by the manager that holds the videos page.
        assertNotNull(videos.getParentFragmentManager().findFragmentByTag("dialog_fragment_tag_confirm_sharing"));

        row(list, 0).findViewById(R.id.firstMenu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        idle();
        // The delete confirmation sits in the page's own child manager, unlike the share dialog.
        Fragment confirm = videos.getChildFragmentManager().findFragmentByTag("dialog_fragment_tag_confirm_delete");
        confirm.requireView().findViewById(R.id.text_view_delete).performClick();
        idle();
        // Movies held the renamed file and the other video; one entry remains after the delete.
        assertEquals(1, new File(root, "Movies").list().length);

        DocumentsFragment docs = page(3, DocumentsFragment.class);
        waitFor("documents listed", () -> docs.adapter.documents.size() >= 2);
        // Either order of the two documents is possible; use the index of report.pdf.
        int pdf = docs.adapter.documents.get(0).getDocument().getName().equals("report.pdf") ? 0 : 1;
        row(docs.getBinding().recyclerView, pdf).performClick();
        // Tapping a PDF row starts the PDF viewer.
        assertEquals("com.example.savefromNew.pdf.PdfViewerActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sortByNameThenFlip() throws Exception {
        openStorage();
        ConverterFragment videos = videos();
        // The first pick sorts by name ascending, with alps first; picking the same item again
        // flips it, putting beach first.
        for (String expected : new String[] {"alps.mp4", "beach.mp4"}) {
            categories.getBinding().ibSort.performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_sort_by_name));
            idle();
            // The resorted list arrives later, so each pass polls for its expected first name.
            waitFor("list resorted", () -> videos.videoAdapter.items.get(0).getFirst().getName().equals(expected));
        }
        // The flipped order is saved in the storage prefs.
        assertEquals("NAME_DESC", categories.getStoragePrefs().getSortType().name());
    }

    @Test
    public void renameUnderNameSortScansTheRenamedFileAndKeepsAFailedOne() throws Exception {
        // A folder named like a video, created before launch, has no media row, so it is not
        // listed but blocks that name.
        new File(root, "Movies/taken.mp4").mkdirs();
        openStorage();
        ((App) RuntimeEnvironment.getApplication()).firstTimeInStorage = false;
        ConverterFragment videos = videos();
        categories.getBinding().ibSort.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_sort_by_name));
        idle();
        // By name, alps.mp4 is row 0.
        waitFor("sorted by name", () -> videos.videoAdapter.items.get(0).getFirst().getName().equals("alps.mp4"));
        RecyclerView list = videos.getBinding().recyclerView;
        // Each pass renames whatever is in row 0 at that moment, so the two passes act on
        // different files.
        for (String name : new String[] {"zoo.mp4", "taken.mp4"}) {
            row(list, 0).findViewById(R.id.firstMenu).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_rename).performClick();
            idle();
            View dialog = videos.renameFileDialogFragment.requireView();
            ((EditText) dialog.findViewById(R.id.edit_text_file_name)).setText(name);
            dialog.findViewById(R.id.text_view_ok).performClick();
            idle();
        }
        // alps.mp4 became zoo.mp4 and moved behind beach.mp4: the scan is of zoo.mp4
        List<String> scanned = new ArrayList<>();
        // Collects the data URI of every broadcast sent; String.valueOf turns a missing one into
        // "null" instead of failing.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) scanned.add(String.valueOf(i.getData()));
        assertTrue(scanned.toString(), scanned.contains("file://" + new File(root, "Movies/zoo.mp4").getPath()));
        // beach.mp4 can't take the name of a folder: it keeps its name and path
        assertTrue(new File(root, "Movies/beach.mp4").exists());
        assertEquals("beach.mp4", videos.videoAdapter.items.get(0).getFirst().getName());
        // The failed rename leaves both the item's name and its path unchanged.
        assertEquals(new File(root, "Movies/beach.mp4").getPath(), videos.videoAdapter.items.get(0).getFirst().getPath());
    }

    @Test
    public void shareDialogRecreatedBySystemStillShares() throws Exception {
        openStorage();
        ((App) RuntimeEnvironment.getApplication()).firstTimeInStorage = false;
        ConverterFragment videos = videos();
        row(videos.getBinding().recyclerView, 0).findViewById(R.id.firstMenu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share).performClick();
        idle();
        // Recreate destroys the activity and builds a new one from saved state, fragments and the
        // open dialog included.
        controller.recreate();
        idle();
        main = controller.get();
        // The old activity and fragment are gone, so both are looked up again.
        categories = (CategoriesFragment) main.getSupportFragmentManager().findFragmentByTag("categories_tag");
        // page found the videos page in this child manager, which is the page's parent manager,
        // where the share dialog was shown.
        Fragment dialog = categories.getChildFragmentManager().findFragmentByTag("dialog_fragment_tag_confirm_sharing");
        dialog.requireView().findViewById(R.id.text_view_share).performClick();
        // The restored dialog still starts the chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void newFolderFromStorageScreen() throws Exception {
        openStorage();
        categories.getBinding().tabLayout.getTabAt(5).select();
        idle();
        // The new-folder button shows on tab 5.
        assertEquals(View.VISIBLE, categories.getBinding().ibNewFolder.getVisibility());
        assertNotNull(categories.lastFileManagerFragment);
        categories.getBinding().ibNewFolder.performClick();
        idle();
        // The create dialog is shown in the parent manager of the file-manager fragment last
        // remembered by the storage screen.
        Fragment dialog = categories.lastFileManagerFragment.getParentFragmentManager().findFragmentByTag("dialog_fragment_tag_create_directory");
        ((EditText) dialog.requireView().findViewById(R.id.edit_text_directory_name)).setText("Trips");
        dialog.requireView().findViewById(R.id.text_view_ok).performClick();
        idle();
        // The folder is made directly under the storage root.
        assertTrue(new File(root, "Trips").isDirectory());
    }

    @Test
    public void converterModeQueuesTickedVideos() throws Exception {
        openStorage();
        ConverterFragment videos = videos();
        // The floating button turns on converter mode, which sets the static App flag.
        categories.getBinding().fabConverter.performClick();
        assertTrue(App.isScanning);
        View row = row(videos.getBinding().recyclerView, 0);
        row.findViewById(R.id.firstCheckbox).performClick();
        row.findViewById(R.id.secondCheckbox).performClick();
        // Each ticked checkbox adds that video to App's static queue: both videos of row 0.
        assertEquals(2, App.fileManagerItems.size());
        categories.getBinding().btnConvertToMp3.performClick();
        // Converting starts the converter service and shows the progress strip.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.example.savefromNew.common.service.ConverterService", service.getComponent().getClassName());
        assertEquals(View.VISIBLE, categories.getBinding().llConverterProgress.getVisibility());

        categories.getBinding().llConverterProgress.performClick();
        // Tapping the strip opens the panel listing the queued videos.
        assertEquals(View.VISIBLE, categories.getBinding().clConverter.getVisibility());
        // Deleting row 1 from the panel takes that video out of the queue, 2 to 1.
        row(categories.getBinding().recyclerView, 1).findViewById(R.id.menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete).performClick();
        assertEquals(1, App.fileManagerItems.size());
    }

    @Test
    public void searchFindsFilesOfTheTabsType() throws Exception {
        // A text file whose name also contains "beach", beside the videos.
        new File(root, "Movies/beach-notes.txt").createNewFile();
        openStorage();
        categories.getBinding().ibSearch.performClick();
        // The search screen is added to the activity's manager, not to the storage screen's.
        idle();
        SearchFragment search = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SearchFragment) search = (SearchFragment) f;
        ((EditText) search.requireView().findViewById(R.id.edit_text_search)).setText("beach");
        RecyclerView found = search.requireView().findViewById(R.id.recycler_view_found_files);
        waitFor("search results", () -> found.getAdapter().getItemCount() > 0);
        // On the default tab only beach.mp4 counts; the text file is left out.
        assertEquals("only the video matches", 1, found.getAdapter().getItemCount());
        // Tapping the result plays the video.
        row(found, 0).findViewById(R.id.view_click_area_item).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("com.example.savefromNew.player.VideoPlayerActivity", play.getComponent().getClassName());
    }

    @Test
    public void searchRowsShowTinySizesKeepFailedRenamesAndDeleteNestedFolders() throws Exception {
        // Nested folders with a file in the deepest one; only the top folder and trip.txt contain
        // "trip".
        new File(root, "Trips/day1/photos").mkdirs();
        Files.write(new File(root, "Trips/day1/photos/a.txt").toPath(), new byte[10]);
        Files.write(new File(root, "trip.txt").toPath(), new byte[10]);
        new File(root, "Plans").mkdirs();
        openStorage();
        categories.getBinding().tabLayout.getTabAt(5).select();
        // Tab 5 is selected before searching, so the results can include folders.
        idle();
        categories.getBinding().ibSearch.performClick();
        idle();
        SearchFragment search = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SearchFragment) search = (SearchFragment) f;
        ((EditText) search.requireView().findViewById(R.id.edit_text_search)).setText("trip");
        RecyclerView found = search.requireView().findViewById(R.id.recycler_view_found_files);
        // Trips and trip.txt match; a.txt and the fixture's files do not.
        waitFor("search results", () -> found.getAdapter().getItemCount() == 2);
        List<FileManagerItem> items = search.resultsAdapter.items;
        // Either row may hold the file.
        int file = items.get(0).getName().equals("trip.txt") ? 0 : 1;
        // A 10-byte file is displayed as 0.1 Mb and a bullet, not as zero.
        assertEquals("a 10-byte file", "0.1 Mb \u2022", ((TextView) row(found, file).findViewById(R.id.text_view_size)).getText().toString());

        row(found, file).findViewById(R.id.view_click_area_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the rename item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_rename));
        idle();
        View dialog = main.getSupportFragmentManager().findFragmentByTag("dialog_fragment_tag_rename_file").requireView();
        // a folder of that name stands on disk, so the rename fails and the row keeps the file
        ((EditText) dialog.findViewById(R.id.edit_text_file_name)).setText("Plans");
        // A rename onto the name of an existing folder.
        dialog.findViewById(R.id.text_view_ok).performClick();
        idle();
        assertTrue(new File(root, "trip.txt").exists());
        // The row still shows the old file name.
        assertEquals("trip.txt", ((TextView) row(found, file).findViewById(R.id.text_view_name)).getText().toString());

        // The other row is the Trips folder.
        row(found, 1 - file).findViewById(R.id.view_click_area_menu).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_delete));
        idle();
        // Confirms deletion of the folder, which holds two levels of subfolders and a file.
        main.getSupportFragmentManager().findFragmentByTag("dialog_fragment_tag_confirm_delete").requireView().findViewById(R.id.text_view_delete).performClick();
        idle();
        assertFalse("the folder and its subfolders are gone", new File(root, "Trips").exists());
        // The folder's row leaves the results, so one remains.
        assertEquals(1, found.getAdapter().getItemCount());
    }

    @Test
    public void firstRunTooltipShowsOnce() throws Exception {
        openStorage();
        App app = (App) RuntimeEnvironment.getApplication();
        // The tooltip shows when the first-run flag is still set.
        assertEquals(View.VISIBLE, categories.getBinding().rlTooltip.getVisibility());
        categories.getBinding().ivTooltipClose.performClick();
        assertEquals(View.GONE, categories.getBinding().rlTooltip.getVisibility());
        // Closing it also clears the flag on App.
        assertFalse(app.firstTimeInStorage);
    }
}
