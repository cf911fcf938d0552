/*
 * Pins four app rules to fixed inputs and exact outputs. parseDownloads turns a lookup JSON into
 * DownloadObjects, classifySource maps URLs to site codes, and both file comparators sort the same
 * three files under every mode. VideoQualityRank's ranker and number extractor are probed with
 * labels and digit strings. Tests run under Robolectric, Koin is stopped after each one, and the
 * sort test uses the item and sorted helpers.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.common.model.FileManagerItem;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.ui.files.FileManagerDirectionComparator;
import app.filemanager.list.FileManagerSortComparator;

/** The rules the core jobs rest on: link-lookup parsing, source codes, file sorting, quality ranks. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @After
    public void tearDown() {
        // Stopping Koin here keeps a context started during one test from still being active when
        // the next one begins.
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void parseDownloadsMapsEveryUrlWithSharedHostAndTitle() {
        String json = "{\"hosting\":\"youtube.com\",\"meta\":{\"title\":\"My clip\"},\"url\":["
                + "{\"url\":\"https://cdn.example/1.mp4\",\"name\":\"MP4\",\"subname\":\"720\",\"no_audio\":true},"
                + "{\"url\":\"https://cdn.example/2.m4a\"}]}";
        // One top-level object yields exactly one inner list, holding one DownloadObject per entry
        // in its url array: two entries here, so two objects.
        ArrayList<ArrayList<DownloadObject>> lists = CommonUtilsKt.parseDownloads(json, new Gson());
        assertEquals(1, lists.size());
        List<DownloadObject> items = lists.get(0);
        assertEquals(2, items.size());
        DownloadObject first = items.get(0);
        assertEquals("https://cdn.example/1.mp4", first.url);
        assertEquals("youtube.com", first.parentUrl);
        assertEquals("MP4", first.name);
        assertEquals("720", first.subname);
        assertEquals(Boolean.TRUE, first.isNoAudio);
        assertEquals(Boolean.FALSE, first.isMp3);
        assertEquals("My clip", first.title);
        DownloadObject second = items.get(1);
        // The second entry carries only url, so name and subname default to empty strings and
        // isNoAudio to FALSE. Its title is still My clip, taken from the shared meta.
        assertEquals(Arrays.asList("https://cdn.example/2.m4a", "", "", Boolean.FALSE, "My clip"),
                Arrays.asList(second.url, second.name, second.subname, second.isNoAudio, second.title));
        assertEquals(0, second.id);
        assertFalse(second.isCanceled);

        DownloadObject bare = CommonUtilsKt.parseDownloads("{\"url\":[{\"url\":\"u\"}]}", new Gson()).get(0).get(0);
        // Without hosting and meta, parentUrl and title fall back to empty strings rather than
        // null.
        assertEquals(Arrays.asList("", ""), Arrays.asList(bare.parentUrl, bare.title));
    }

    @Test
    public void classifySourceGivesTheSiteCode() {
        String[][] cases = {
                {"https://www.youtube.com/watch?v=1", "101"},
                {"https://youtu.be/1", "101"},
                {"https://www.google.com/search?q=youtube.com", "se"},
                {"https://m.facebook.com/watch", "fa"},
                {"https://www.dailymotion.com/video/x", "da"},
                {"https://www.tiktok.com/@a/video/1", "ti"},
                {"https://vk.com/video1", "vk"},
                {"https://example.org/page", "other"},
                {"just some text", "just some text"},
        };
        // Each URL doubles as the assertion message, so a failure names its input. The google.com
        // search whose query contains youtube.com still gives se, and text that is not a URL comes
        // back unchanged.
        for (String[] c : cases) assertEquals(c[0], c[1], CommonUtilsKt.classifySource(c[0]));
    }

    @Test
    public void sortComparatorsOrderByTheirKeyAndDirection() {
        // The values give each key its own order: by date b(100), c(200), a(300); by name
        // b(a.mp4), a(b.mp4), c(c.mp4); by size a(10), c(20), b(30).
        FileManagerItem a = item("b.mp4", 300, 10), b = item("a.mp4", 100, 30), c = item("c.mp4", 200, 20);
        List<FileManagerItem> items = Arrays.asList(a, b, c);
        // FileManagerSortComparator: modes in pairs, date / name / size ascending, then descending
        List<?>[] sortOrders = {
                Arrays.asList(b, c, a), Arrays.asList(b, c, a), Arrays.asList(b, a, c), Arrays.asList(b, a, c),
                Arrays.asList(a, c, b), Arrays.asList(a, c, b), Arrays.asList(a, c, b), Arrays.asList(a, c, b),
                Arrays.asList(c, a, b), Arrays.asList(c, a, b), Arrays.asList(b, c, a), Arrays.asList(b, c, a)};
        for (int mode = 0; mode < sortOrders.length; mode++) {
            // For example, mode 6 sorts by date descending and must give a(300), c(200), b(100).
            assertEquals("sort mode " + mode, sortOrders[mode], sorted(items, new FileManagerSortComparator<>(mode)));
        }
        // FileManagerDirectionComparator: date, size, name ascending, then descending
        List<?>[] directionOrders = {
                Arrays.asList(b, c, a), Arrays.asList(a, c, b), Arrays.asList(b, a, c),
                Arrays.asList(a, c, b), Arrays.asList(b, c, a), Arrays.asList(c, a, b)};
        for (int mode = 0; mode < directionOrders.length; mode++) {
            // Direction modes run date, size, name; mode 1 expects a, c, b by size 10, 20, 30, and
            // mode 5 expects c, a, b by name descending.
            assertEquals("direction mode " + mode, directionOrders[mode], sorted(items, new FileManagerDirectionComparator<>(mode)));
        }
    }

    @Test
    public void videoQualityRankRanksLabelsAndExtractsNumbers() {
        String[] labels = {"LD", "2d", "sd", "3D", "HD", "4d", "4K", "1080p"};
        int[] ranks = {0, 1, 2, 3, 4, 5, 6, -1};
        for (int i = 0; i < labels.length; i++) {
            // Ranks climb from 0 to 6 in array order from LD to 4K, while a resolution such as
            // 1080p is not a ranked label and yields -1.
            assertEquals(labels[i], ranks[i], VideoQualityRank.qualityRanker.invoke(labels[i]));
        }
        assertEquals(720, VideoQualityRank.numberExtractor.invoke("720p"));
        // Digits are joined across the letter, so 1080 and 60 become 108060.
        assertEquals(108060, VideoQualityRank.numberExtractor.invoke("1080p60"));
        // The extractor returns -1 when there are no digits, and also for a value too large for an
        // int, since eleven nines exceed 2147483647.
        assertEquals(-1, VideoQualityRank.numberExtractor.invoke("audio"));
        assertEquals(-1, VideoQualityRank.numberExtractor.invoke("99999999999"));
    }

    static FileManagerItem item(String name, long date, long size) {
        return new FileManagerItem(name, date, "/" + name, name, "mp4", size, 0, "");
    }

    static List<FileManagerItem> sorted(List<FileManagerItem> items, Comparator<FileManagerItem> comparator) {
        // Each comparator sorts a fresh copy, so every mode starts from the same a, b, c order.
        List<FileManagerItem> copy = new ArrayList<>(items);
        copy.sort(comparator);
        return copy;
    }
}
