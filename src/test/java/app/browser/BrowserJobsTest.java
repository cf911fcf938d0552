/*
 * Drives the browser tab end to end from the home screen of a launched MainActivity, with the base
 * class supplying the local site and lookup servers and the WebView steps Robolectric can't take.
 * Each test types or clicks on HomeFragment and idles the main looper. It then reads the child
 * BrowserFragment's WebView shadow, toasts, started services or activities, or saved preferences.
 * Covered are address and search handling, looking up a supported page and queueing its file,
 * refusals, the browser bar and plain file downloads, the tutorial's sample copy, and the quality
 * dialog.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.DialogFragment;

import app.browser.home.HomeFragment;
import app.browser.tutorial.TutorialFragment;
import app.browser.ui.BrowserFragment;

import com.example.savefromNew.LaunchTest;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.databinding.FragmentDialogQualityBinding;
import com.example.savefromNew.main.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The browser tab's jobs (issue 4), each started from HomeFragment in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest extends BrowserTestBase {

    // ---- jobs ----

    @Test
    public void homeOpensAddressesSearchesShortcutsAndPastes() {
        // Each test launches its own activity; the base class stops the local web server and Koin
        // after each one.
        MainActivity main = LaunchTest.launch(true).get();
        HomeFragment home = home(main);
        assertEquals("http://vimeo.com/1", loadedUrl(type(home, "vimeo.com/1")));
        assertEquals("", home.getBinding().etUrl.getText().toString());
        // Text that isn't an address becomes a search: the query goes in as typed, space included,
        // after "//search?q=".
        assertEquals("https://google.com//search?q=funny cats", loadedUrl(type(home, "funny cats")));

        // Parallel arrays: shortcuts[i] must open sites[i], so both stay in the same order.
        int[] shortcuts = {R.id.ll_youtube, R.id.ll_facebook, R.id.ll_instagram, R.id.ll_vimeo, R.id.ll_twitter};
        String[] sites = {"https://youtube.com", "https://m.facebook.com", "https://instagram.com", "https://vimeo.com",
                "https://twitter.com"};
        for (int i = 0; i < shortcuts.length; i++) {
            // Each shortcut is pressed from home with the previous page closed, since an open page
            // covers home's views.
            backHome(home); // also past the 200 ms double-tap guard
            home.getView().findViewById(shortcuts[i]).performClick();
            idle();
            assertEquals(sites[i], loadedUrl((BrowserFragment) child(home)));
        }

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // A full address on the clipboard: pasting it into the emptied field opens it straight
        // away, with no Done press.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://vimeo.com/76979871"));
        backHome(home);
        // Clearing first means the paste yields just the clip's text.
        home.getBinding().etUrl.setText("");
        home.getBinding().etUrl.onTextContextMenuItem(android.R.id.paste);
        idle();
        assertEquals("https://vimeo.com/76979871", loadedUrl((BrowserFragment) child(home)));
    }

    @Test
    public void supportedPageIsLookedUpAndItsItemsGoToTheQueue() throws Exception {
        MainActivity main = LaunchTest.launch(true).get();
        // Only the path /76979871 gets a 200 from the local site, so the lookup server reads a
        // page with two video sources and one link.
        BrowserFragment browser = type(home(main), "https://vimeo.com/76979871");
        // pageFinished waits up to 20 s for the result page or a toast, and resultJson takes the
        // body of its sf_result_json script.
        String json = resultJson(pageFinished(browser));
        // the result page comes from the app's own server, at the port it holds
        assertEquals("http://localhost:" + browser.getPresenter().getHttpServer().getListeningPort()
                + "/android_asset/mobile_script.html", shadowOf(browser.binding.webViewResult).getLastLoadedUrl());

        // Feeding the JSON to the android bridge shows the buttons with the pick for the default
        // setting: clip_720.mp4, the higher of the two sources.
        getInfo(browser, json);
        assertEquals(View.VISIBLE, browser.binding.llDownloadButtons.getVisibility());
        assertEquals("Download", browser.binding.btnDownload.getText().toString());
        assertTrue(browser.currentDownload.url, browser.currentDownload.url.endsWith("/files/clip_720.mp4"));
        assertEquals("Clip", browser.currentDownload.title); // the title, by position

        // Pressing Download hands the pick to MainActivity.currentDownload and hides the buttons.
        browser.binding.btnDownload.performClick();
        DownloadObject chosen = main.currentDownload;
        assertTrue(chosen.url.endsWith("/files/clip_720.mp4"));
        assertFalse(chosen.isMp3);
        assertEquals(View.GONE, browser.binding.llDownloadButtons.getVisibility());
        // Granting storage under request code 1 is what lets the activity go on with the chosen
        // item.
        main.onRequestPermissionsResult(1, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent start = shadowOf(main).getNextStartedService(); // the queue's head goes to DownloadService
        assertEquals("service_start_action", start.getAction());
        // The service's extra carries that same item, matched by URL.
        assertEquals(chosen.url, ((DownloadObject) start.getParcelableExtra("extra_current_download_object")).url);

        // lowest quality setting: the same page gives the smallest file; MP3 marks it for conversion
        browser.getPreferences().edit().putInt("pref_settings_quality", 1).commit();
        // Same JSON under setting 1: the pick becomes clip_240p.mp4, the file behind the page's
        // "small" link.
        getInfo(browser, json);
        assertTrue(browser.currentDownload.url.endsWith("/files/clip_240p.mp4"));
        // The MP3 button queues the same URL with isMp3 set.
        browser.binding.btnMp3.performClick();
        assertTrue(main.currentDownload.url.endsWith("/files/clip_240p.mp4"));
        assertTrue(main.currentDownload.isMp3);
    }

    @Test
    public void unsupportedPageShowsNothingAndARefusalShowsTheMessage() throws Exception {
        MainActivity main = LaunchTest.launch(true).get();
        // Registered before the page opens so it sees the error event.
        Events events = events();
        BrowserFragment browser = type(home(main), "https://example.org/video");
        // openUrl plays the page finishing; for a host outside the supported ones no lookup runs,
        // so there is an error event, no buttons, and the local server's HTML stays empty.
        browser.openUrl(loadedUrl(browser));
        idle();
        assertTrue(events.has(R.string.event_main_screen_link_error));
        assertEquals(View.GONE, browser.binding.llDownloadButtons.getVisibility());
        assertTrue(browser.getPresenter().getHttpServer().getHtml().isEmpty());

        // a page the lookup server can't read (404 on the site) is refused
        browser = type(home(main), "https://vimeo.com/404");
        // /404 makes the local site answer 404, so no result page comes back and pageFinished ends
        // on the toast instead.
        assertTrue(pageFinished(browser).isEmpty());
        assertEquals(main.getString(R.string.savefrom_does_not_support), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, browser.binding.llDownloadButtons.getVisibility());
    }

    @Test
    public void browserBarHomeReloadAndPageDownloads() {
        ActivityController<MainActivity> controller = LaunchTest.launch(true);
        HomeFragment home = home(controller.get());
        BrowserFragment browser = type(home, "https://vimeo.com/1");

        // a rotation keeps the one open page, which the fragment manager restores itself
        controller.recreate();
        // recreate builds a new activity and fragments, so home and the page are looked up again
        // below.
        idle();
        MainActivity main = controller.get();
        home = home(main);
        // One back-stack entry: the page is restored, not added a second time.
        assertEquals(1, home.getChildFragmentManager().getBackStackEntryCount());
        browser = (BrowserFragment) child(home);

        // The bar's own field takes a scheme-less address the same way home's does.
        browser.binding.etUrl.setText("dailymotion.com/video/x1");
        browser.binding.etUrl.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("http://dailymotion.com/video/x1", loadedUrl(browser));
        // After the WebView moves off the typed address, reload still goes back to the address
        // shown in the bar.
        browser.binding.webView.loadUrl("about:blank"); // a link followed on the page
        browser.binding.ivReload.performClick();
        assertEquals("http://dailymotion.com/video/x1", loadedUrl(browser));

        // A file link passed to the WebView's download listener (URL, user agent, content
        // disposition, MIME type, length) becomes one DownloadManager request with the same URI.
        shadowOf(browser.binding.webView).getDownloadListener().onDownloadStart(
                "https://vimeo.com/files/report.pdf", "Mozilla", "attachment; filename=report.pdf", "application/pdf", 1000);
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("https://vimeo.com/files/report.pdf", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());

        // The page's home button pops it: no child remains and home is shown.
        browser.binding.ivHome.performClick();
        idle();
        assertNull(child(home));
        assertTrue(home.isVisible());
        // the closed page does not come back with a rotation
        controller.recreate();
        idle();
        assertNull(child(home(controller.get())));
    }

    @Test
    public void tutorialCopiesTheSampleAndCloses() throws IOException {
        ActivityController<MainActivity> controller = LaunchTest.launch(true);
        MainActivity main = controller.get();
        HomeFragment home = home(main);
        home.getBinding().tvTutorial.performClick();
        idle();
        // The tutorial opens as a child of home under this tag, spelled as it stands.
        TutorialFragment tutorial = (TutorialFragment) home.getChildFragmentManager().findFragmentByTag("TURORIAL_TAG");
        assertNotNull(tutorial);
        View view = tutorial.getView();

        // the page never finishes loading here, so the button stays hidden: press it as a user would once shown;
        // first where the file can't be written (a folder stands in its place): a message, and the tutorial stays
        File copy = new File(Environment.getExternalStorageDirectory(), "DownloadHelper/sample_video_to_download.mp4");
        // A folder made at the file's own path makes writing the copy fail.
        assertTrue(copy.mkdirs());
        view.findViewById(R.id.btn_download).performClick();
        // The failure toast names the target path, and the second tooltip stays hidden.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(copy.getPath()));
        assertEquals(View.GONE, view.findViewById(R.id.rl_second_tooltip).getVisibility());
        // Deleting the empty folder clears the way for the second press.
        assertTrue(copy.delete());

        view.findViewById(R.id.btn_download).performClick();
        try (InputStream asset = main.getAssets().open("sample_video_to_download.mp4")) {
            // The copy must match the asset's size as its stream reports it.
            assertEquals(asset.available(), copy.length());
        }
        // Guards against both sizes being zero.
        assertTrue(copy.length() > 0);
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_second_tooltip).getVisibility());
        // a rotation keeps the second tooltip shown
        controller.recreate();
        idle();
        home = home(controller.get());
        // Fetched again under the same tag from the recreated home.
        view = home.getChildFragmentManager().findFragmentByTag("TURORIAL_TAG").getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_second_tooltip).getVisibility());

        // The tutorial's home icon removes it from home's children.
        view.findViewById(R.id.iv_home).performClick();
        idle();
        assertNull(home.getChildFragmentManager().findFragmentByTag("TURORIAL_TAG"));
    }

    @Test
    public void qualityDialogSavesTheSettingAndMailsSupport() {
        MainActivity main = LaunchTest.launch(true).get();
        HomeFragment home = home(main);
        // The settings item opens the quality dialog on the activity's fragment manager, not
        // home's child manager.
        home.getBinding().toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        idle();
        // The first DialogFragment among the activity's fragments; get() fails the test if there
        // is none.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        FragmentDialogQualityBinding binding = FragmentDialogQualityBinding.bind(dialog.requireView());
        // Max quality is checked when nothing is saved yet.
        assertTrue(binding.rbMaxQuality.isChecked());
        // Choosing max speed and dismissing saves 1 under pref_settings_quality, the value that
        // makes the browser pick the smallest file; the 0 fallback below would show nothing was
        // saved.
        dialog.requireView().findViewById(R.id.rb_max_speed).performClick();
        dialog.dismiss();
        idle();
        SharedPreferences prefs = KoinJavaComponent.get(SharedPreferences.class);
        assertEquals(1, prefs.getInt("pref_settings_quality", 0));

        home.getBinding().toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        idle();
        dialog = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        // The reopened dialog reflects the saved setting.
        assertFalse(FragmentDialogQualityBinding.bind(dialog.requireView()).rbMaxQuality.isChecked());
        // The support row starts a SENDTO "mailto:" intent with the support address as the first
        // EXTRA_EMAIL.
        dialog.requireView().findViewById(R.id.ll_support).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(main.getString(R.string.settings_support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // no mail app on the phone: a message instead
        shadowOf(main.getApplication()).checkActivities(true);
        dialog.requireView().findViewById(R.id.ll_support).performClick();
        assertEquals(main.getString(R.string.no_application), ShadowToast.getTextOfLatestToast());
    }
}
