/*
 * Opens the PDF viewer and the image viewer with the intents the app and other apps send, and
 * checks the pages, dialogs and deletion they show. Small files are written to external storage,
 * and a view tree is searched for visible text. A provider with no rows is registered under the
 * "media" authority, so calls the image viewer makes there reach something. Koin is stopped after
 * each test, since each test's App starts it.
 */
package app.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.example.savefromNew.R;
import com.example.savefromNew.pdf.PdfViewerActivity;
import com.example.savefromNew.storage.images.ImagesActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewersJobsTest {

    static File write(String name, String content) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        // ISO-8859-1 turns each char into exactly one byte, so the PDF text lands on disk byte for
        // byte.
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(content.getBytes("ISO-8859-1")); }
        return f;
    }

    static boolean shows(View v, String text) {
        // Searches depth-first. A TextView matches only if its whole text equals the target and
        // isShown is true, meaning it and its ancestors are visible. A group matches if any
        // descendant does.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Stands in for the device's media store, which Robolectric lacks: it holds no rows. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * A null cursor means no rows, and insert, delete and update change nothing and report 0
         * rows.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void stopKoin() {
        org.koin.core.context.DefaultContextExtKt.stopKoin();
    }

    @Test
    public void pdfViewerShowsPagesEditComingSoonAndBack() throws Exception {
        // A minimal PDF with a catalog, a page tree listing two pages and a trailer pointing at
        // the catalog is enough for the viewer to count 2 pages.
        File pdf = write("doc.pdf", "%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n"
                + "2 0 obj <</Type /Pages /Kids [3 0 R 4 0 R] /Count 2>> endobj\n"
                + "3 0 obj <</Type /Page /Parent 2 0 R>> endobj\n4 0 obj <</Type /Page /Parent 2 0 R>> endobj\n"
                + "trailer <</Root 1 0 R>>\n%%EOF\n");
        // SearchFragment.openPdf / OpenClickListener: the path and the name
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class)
                .putExtra("fileKey", pdf.getPath()).putExtra("fileName", pdf.getName());
        PdfViewerActivity a = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        assertEquals("doc.pdf", a.getBinding().tvTitle.getText().toString());
        // The page text is the current page, counting from 1, over the page count.
        assertEquals("1 / 2", a.getBinding().tvPageNumber.getText().toString());
        a.getBinding().ivEdit.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.pdf_edit_title), shadowOf(dialog).getTitle().toString());
        // Confirming the edit dialog opens no editor; it puts a coming-soon note somewhere in the
        // window, which shows finds.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no coming-soon note", shows(a.getWindow().getDecorView(), a.getString(R.string.coming_soon)));
        a.getBinding().ivArrowBack.performClick();
        assertTrue(a.isFinishing());
    }

    /** Opened by another app's view intent, both viewers keep their file when rotation recreates them. */
    @Test
    public void viewersOpenedFromOtherAppsSurviveRotation() throws Exception {
        // A file holding only the header is enough here, because only the title taken from the
        // uri's file name is checked.
        File pdf = write("doc.pdf", "%PDF-1.4\n");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf");
        // recreate destroys and rebuilds the activity as a rotation does, and the title must still
        // come from the view intent's data uri.
        PdfViewerActivity p = Robolectric.buildActivity(PdfViewerActivity.class, view).setup().recreate().get();
        assertEquals("doc.pdf", p.getBinding().tvTitle.getText().toString());

        // The bytes are not a picture, yet the viewer still makes one page for the single uri.
        Intent image = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(write("p.jpg", "not a picture")), "image/jpeg");
        ImagesActivity i = Robolectric.buildActivity(ImagesActivity.class, image).setup().recreate().get();
        assertEquals(1, ((ViewPager2) i.findViewById(R.id.view_pager_images)).getAdapter().getItemCount());
        // a list of empty entries opens an empty viewer
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class).putExtra("list_uris", new String[] {""});
        i = Robolectric.buildActivity(ImagesActivity.class, empty).setup().get();
        assertEquals(0, ((ViewPager2) i.findViewById(R.id.view_pager_images)).getAdapter().getItemCount());
    }

    @Test
    public void imageViewerPagesAndDeletesThroughRemoveDialog() throws Exception {
        String[] uris = new String[3];
        for (int i = 0; i < 3; i++) uris[i] = Uri.fromFile(write("p" + i + ".jpg", "not a picture")).toString();
        // ImageOpenClickListener: file uris and the tapped position
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesActivity.class)
                .putExtra("list_uris", uris).putExtra("position", 1);
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        ImagesActivity a = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = a.findViewById(R.id.view_pager_images);
        assertEquals(1, pager.getCurrentItem());
        // Jumps to the third page without animation, so its fragment exists once the looper idles.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, here
        // position 2.
        Fragment page = a.getSupportFragmentManager().findFragmentByTag("f2");
        assertNotNull("page 3 not shown", page);
        page.getView().findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete icon shows its confirm dialog through the page's parent fragment manager
        // under the tag "remove_dialog".
        DialogFragment remove = (DialogFragment) page.getParentFragmentManager().findFragmentByTag("remove_dialog");
        assertNotNull("no remove dialog", remove);
        ((AlertDialog) remove.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the shown page's file goes: p2.jpg is gone, p1.jpg stays, and the pager drops from
        // 3 pages to 2.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "p2.jpg").exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "p1.jpg").exists());
        assertEquals(2, pager.getAdapter().getItemCount());
    }
}
