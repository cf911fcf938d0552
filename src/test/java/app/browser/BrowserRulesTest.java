/*
 * Checks the browser's lookup rules directly rather than through a loaded page. deliver runs the
 * test's lookup server on a fixed HTML page as if it came from a given address. It then feeds the
 * resulting JSON to the browser's android bridge, so the parsing can be checked per host. Other
 * tests call pickBestDownload on hand-built DownloadObjects, classifySource on sample addresses,
 * and BrowserPresenter.handleUrl under the two version switches kept in SharedPreferences.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import app.ads.CommonUtilsKt;
import app.browser.ui.BrowserFragment;

import com.example.savefromNew.LaunchTest;
import com.example.savefromNew.R;
import com.example.savefromNew.browser.browser.BrowserPresenter;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.main.MainActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** The rules the browser's lookup rests on (issue 4, Tests). */
@RunWith(RobolectricTestRunner.class)
public class BrowserRulesTest extends BrowserTestBase {

    /**
     * A title, an og:image thumbnail and two labelled MP4 sources; the tests expect the 720p
     * source as the pick and "Song" as the title.
     */
    static final String PAGE = "<html><head><title>Song</title><meta property=\"og:image\" content=\"https://cdn.example/t.jpg\">"
            + "</head><body><video><source src=\"https://cdn.example/a_360.mp4\" label=\"360p\">"
            + "<source src=\"https://cdn.example/a_720.mp4\" label=\"720p\"></video></body></html>";

    /** Looks the page up as if it stood at url, and hands the result page's JSON to the browser's bridge. */
    static void deliver(BrowserFragment browser, String url, String page) {
        // Set first so the bridge handles the answer for this host, not the one the page opened
        // with.
        browser.getPresenter().setCurrentUrl(url);
        // The lookup server builds its result page from the given HTML directly, with no fetch.
        getInfo(browser, resultJson(lookup.lookup(url, page)));
    }

    static DownloadObject item(String format, String quality, boolean noAudio) {
        return new DownloadObject("https://cdn.example/" + format + quality, "", format, quality, noAudio, false, "", "",
                0L, "", false, 0, false);
    }

    @Test
    public void parseResultHandlerReadsEachHostShape() {
        MainActivity main = LaunchTest.launch(true).get();
        BrowserFragment browser = type(home(main), "https://vimeo.com/1");
        String[] hosts = {"https://vimeo.com/v", "https://1tv.ru/v", "https://vesti.ru/v", "https://www.ntv.ru/v"};
        for (String host : hosts) {
            // Hidden before each host, so the check below shows this delivery made the buttons
            // visible.
            browser.hideDownloadButtons();
            deliver(browser, host, PAGE);
            assertEquals(host, View.VISIBLE, browser.binding.llDownloadButtons.getVisibility());
            assertEquals(host, "https://cdn.example/a_720.mp4", browser.currentDownload.url);
            assertEquals(host, "720p", browser.currentDownload.subname);
            assertEquals(host, "Song", browser.currentDownload.title);
        }
        assertEquals("http://cdn.example/t.jpg", browser.currentDownload.image); // ntv sends its thumb without the scheme

        // An audio tag gives an item named MP3.
        deliver(browser, "https://soundcloud.com/a/song", "<title>Song</title><audio src=\"https://cdn.example/song.mp3\">");
        assertEquals("https://cdn.example/song.mp3", browser.currentDownload.url);
        assertEquals("MP3", browser.currentDownload.name);

        // each file of an Instagram post is a group of its own: one pick each, labelled as a playlist
        deliver(browser, "https://www.instagram.com/p/x/", PAGE);
        assertEquals("Download playlist", browser.binding.btnDownload.getText().toString());
        // PAGE's two sources give two picks.
        assertEquals(2, browser.downloadList.size());
        // a single video found next replaces those picks
        deliver(browser, "https://vimeo.com/v", PAGE);
        assertEquals("Download", browser.binding.btnDownload.getText().toString());
        // Clicking now queues the single pick, not the earlier playlist.
        browser.binding.btnDownload.performClick();
        assertEquals("https://cdn.example/a_720.mp4", main.currentDownload.url);

        deliver(browser, "https://vimeo.com/v", PAGE);
        // An answer for an unsupported host after a supported one leaves the buttons hidden.
        deliver(browser, "https://example.org/v", PAGE);
        assertEquals(View.GONE, browser.binding.llDownloadButtons.getVisibility());
    }

    @Test
    public void parseResultHandlerErrorPath() {
        MainActivity main = LaunchTest.launch(true).get();
        BrowserFragment browser = type(home(main), "https://vimeo.com/1");
        Events events = events();
        // A page with no media logs link_na with error_type "no_media" and domain "vi", the code
        // classifySource gives vimeo.com.
        deliver(browser, "https://vimeo.com/v", "<html><title>Nothing here</title></html>");
        // params runs parallel to names, so the same index gives this event's parameters.
        int at = events.names.indexOf(main.getString(R.string.event_main_screen_link_na));
        assertTrue(events.names.toString(), at >= 0);
        assertEquals("no_media", events.params.get(at).get("error_type"));
        assertEquals("vi", events.params.get(at).get("domain"));
        assertEquals(View.GONE, browser.binding.llDownloadButtons.getVisibility());
        // A blank JSON string hides the buttons as well.
        getInfo(browser, " "); // an empty answer is a failure too
        assertEquals(View.GONE, browser.binding.llDownloadButtons.getVisibility());
        // The vidacha event is not logged on either failure.
        assertFalse(events.has(R.string.event_main_screen_link_vidacha));
    }

    @Test
    public void pickBestDownloadOrdersByQualityAndPrefersSound() {
        MainActivity main = LaunchTest.launch(true).get();
        BrowserFragment browser = type(home(main), "https://vimeo.com/1");
        SharedPreferences prefs = browser.getPreferences();
        List<DownloadObject> variants = Arrays.asList(item("MP4", "360p", false), item("MP4", "1080p", true),
                item("MP4", "720p", false), item("WEBM", "144", false));
        // Default setting, highest with sound: 1080p is marked noAudio, so 720p wins.
        assertEquals("720p", browser.pickBestDownload(variants).subname); // 1080p has no sound
        prefs.edit().putInt("pref_settings_quality", 1).commit();
        // Setting 1 picks the lowest quality, "144", over 360p and 720p.
        assertEquals("144", browser.pickBestDownload(variants).subname);
        // An only item without sound is still returned.
        assertEquals("1080p", browser.pickBestDownload(Collections.singletonList(item("MP4", "1080p", true))).subname);

        // on TikTok the mp3 variant is passed over
        List<DownloadObject> tiktok = Arrays.asList(item("mp3", "", false), item("MP4", "720p", false));
        // With setting 1 still saved and the current address not on TikTok, the mp3 item with no
        // quality is picked.
        assertEquals("mp3", browser.pickBestDownload(tiktok).name);
        // The fragment's current URL is set directly to a TikTok address.
        browser.currentUrl = "https://www.tiktok.com/@a/video/1";
        assertEquals("MP4", browser.pickBestDownload(tiktok).name);
    }

    @Test
    public void classifySourceNamesTheSite() {
        String[][] cases = {
                {"https://www.youtube.com/watch?v=x", "101"}, {"https://youtu.be/x", "101"},
                {"https://m.facebook.com/story", "fa"}, {"https://www.google.com/search?q=a", "se"},
                {"https://www.dailymotion.com/video/x", "da"}, {"https://twitter.com/a", "tw"},
                {"https://soundcloud.com/a", "so"}, {"https://www.instagram.com/p/x", "in"},
                {"https://www.tiktok.com/@a", "ti"}, {"https://vimeo.com/1", "vi"}, {"https://vk.com/video1", "vk"},
                {"https://ok.ru/video/1", "ok"}, {"https://example.org/a", "other"}, {"no address", "no address"}};
        // The address is the message; text with no host, such as "no address", comes back
        // unchanged.
        for (String[] one : cases) assertEquals(one[0], one[1], CommonUtilsKt.classifySource(one[0]));
    }

    @Test
    public void supportedHostsAndVersionKillSwitches() {
        MainActivity main = LaunchTest.launch(true).get();
        Events events = events();
        SharedPreferences prefs = KoinJavaComponent.get(SharedPreferences.class);
        BrowserPresenter presenter = type(home(main), "https://vimeo.com/1").getPresenter();
        // An unsupported host logs an error event and leaves the current URL empty.
        presenter.handleUrl("https://example.org/video", "");
        assertTrue(events.has(R.string.event_main_screen_link_error));
        assertEquals("", presenter.getCurrentUrl());

        // this build is 485: the YouTube switch stops YouTube links only
        prefs.edit().putLong("pref_disable_yt_version_code", 485L).commit();
        // Each switch is tried on a page opened after it is saved.
        presenter = type(home(main), "https://vimeo.com/1").getPresenter();
        presenter.handleUrl("https://www.youtube.com/watch?v=abcdefghijk", "");
        assertEquals("", presenter.getCurrentUrl());
        presenter.handleUrl("https://vimeo.com/76979871", "");
        assertEquals("https://vimeo.com/76979871", presenter.getCurrentUrl());

        // the Amazon switch stops the other hosts
        prefs.edit().putLong("pref_disable_yt_version_code", 0L).putLong("pref_disable_amazon_downloads_version_code", 485L).commit();
        presenter = type(home(main), "https://vimeo.com/1").getPresenter();
        presenter.handleUrl("https://vimeo.com/76979871", "");
        // Vimeo, allowed under the YouTube switch, is now blocked.
        assertEquals("", presenter.getCurrentUrl());
    }
}
