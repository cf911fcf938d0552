package app.browser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsManager;
import app.analytics.AnalyticsTracker;
import app.browser.home.HomeFragment;
import app.browser.ui.BrowserFragment;
import app.download.LocalWebServer;
import app.download.PageInfoBridge;

import com.example.savefromNew.LaunchTest;
import com.example.savefromNew.R;
import com.example.savefromNew.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lookup.LookupServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the browser tests share: the lookup server's stand-in and a local "site" server on 127.0.0.1 (the lookup
 * server reads vimeo.com pages from it), the app's base URL pointed at the first, and the steps a WebView
 * would take (page finished, android.getInfo) that Robolectric's WebView can't.
 */
abstract class BrowserTestBase {

    /**
     * Both servers are shared by every test of a class: started in servers, stopped in
     * stopServers.
     */
    static HttpServer site;
    static LookupServer lookup;

    @BeforeClass
    public static void servers() throws IOException {
        DefaultContextExtKt.stopKoin(); // a Koin left running by an earlier test class would stop App.onCreate
        // Two source tags (360p, 720p) and one plain link (240p); all paths are relative, so they
        // resolve against the site server.
        String page = "<html><head><title>Clip</title></head><body><video>"
                + "<source src=\"/files/clip_360.mp4\" type=\"video/mp4\" label=\"360p\">"
                + "<source src=\"/files/clip_720.mp4\" type=\"video/mp4\" label=\"720p\"></video>"
                + "<a href=\"/files/clip_240p.mp4\">small</a></body></html>";
        // Port 0 lets the system pick a free port; the real one is read back with getAddress for
        // the lookup mapping.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" catches every path; only the one path below gets the page.
        site.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/76979871");
            byte[] body = (found ? page : "not found").getBytes(StandardCharsets.UTF_8);
            // The body is fully built before the headers, so its exact length is sent; other paths
            // get a 404 with a short text body.
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        lookup = LookupServer.startOn(0);
        // Pages of vimeo.com that the lookup server reads come from the site server instead.
        lookup.mapSite("vimeo.com", "http://127.0.0.1:" + site.getAddress().getPort());
        // read by app.di.ApiServiceFactory when Koin first builds SavefromApi
        System.setProperty("app.api.baseUrl", "http://127.0.0.1:" + lookup.getListeningPort() + "/");
    }

    @AfterClass
    public static void stopServers() {
        lookup.stop();
        site.stop(0);
        // Removed so it doesn't outlive this class's lookup server, whose port is gone.
        System.clearProperty("app.api.baseUrl");
    }

    @After
    public void stopApp() {
        // Fetched through Koin, so this must run before stopKoin below.
        KoinJavaComponent.<LocalWebServer>get(LocalWebServer.class).stop();
        DefaultContextExtKt.stopKoin();
    }

    /** Analytics events as the app's AnalyticsManager fans them out. */
    static final class Events implements AnalyticsTracker {
        final List<String> names = new ArrayList<>();
        final List<Map<String, ?>> params = new ArrayList<>();

        @Override public void init() {}

        @Override public void logEvent(String event, Map<String, ?> eventParams) {
            names.add(event);
            params.add(eventParams);
        }

        /**
         * event is a string resource id; its resolved text is what logEvent received.
         */
        boolean has(int event) {
            return names.contains(RuntimeEnvironment.getApplication().getString(event));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 20 s for work on other threads, running the main looper between checks. */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        // 20 s in nanoseconds; nanoTime doesn't jump with wall-clock changes.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + what, System.nanoTime() < end);
            Thread.sleep(20);
            // Results that other threads post to the main looper run only here, so done can turn
            // true.
            idle();
        }
    }

    static HomeFragment home(MainActivity main) {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home_tag");
        assertNotNull(home);
        return home;
    }

    static Fragment child(HomeFragment home) {
        return home.getChildFragmentManager().findFragmentById(R.id.child_fragment_container);
    }

    /** Back to home with the page's home button (a page covers home's views), letting the page close. */
    static void backHome(HomeFragment home) {
        if (child(home) instanceof BrowserFragment) {
            ((BrowserFragment) child(home)).binding.ivHome.performClick();
            // One second of looper time lets the page's delayed close steps run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        LaunchTest.pause(210); // past home's 200 ms double-tap guard, which reads wall-clock time
    }

    /** Types into home's address field and presses Done; returns the browser page it opened. */
    static BrowserFragment type(HomeFragment home, String text) {
        backHome(home);
        EditText field = home.getBinding().etUrl;
        field.setText(text);
        // Goes through the field's editor-action listener, as the keyboard's Done key would.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        return (BrowserFragment) child(home);
    }

    static String loadedUrl(BrowserFragment browser) {
        return shadowOf(browser.binding.webView).getLastLoadedUrl();
    }

    /** What the WebView client does once the page's load reaches 100; waits for the lookup server's answer. */
    static String pageFinished(BrowserFragment browser) throws InterruptedException {
        LocalWebServer server = browser.getPresenter().getHttpServer();
        // Cleared first so the wait below ends only on a new answer, not one left from an earlier
        // load.
        server.setHtml("");
        // Also reset, since a toast ends the wait too.
        ShadowToast.reset();
        browser.openUrl(loadedUrl(browser));
        await("lookup answer", () -> !server.getHtml().isEmpty() || ShadowToast.shownToastCount() > 0);
        // Empty when the wait ended on a toast.
        return server.getHtml();
    }

    /** The JSON the lookup server's result page hands to the parent's sf.*.show, i.e. to android.getInfo. */
    static String resultJson(String resultPage) {
        // DOTALL lets the JSON span lines; the lazy group stops at the first closing script tag.
        Matcher json = Pattern.compile("id=\"sf_result_json\">(.*?)</script>", Pattern.DOTALL).matcher(resultPage);
        // The whole page is the failure message, to show what came back instead.
        assertTrue(resultPage, json.find());
        return json.group(1);
    }

    /** The result page's android.getInfo(json) call, through the bridge BrowserFragment added to the result WebView. */
    static void getInfo(BrowserFragment browser, String json) {
        ((PageInfoBridge) shadowOf(browser.binding.webViewResult).getJavascriptInterface("android")).getInfo(json);
        // Lets any main-thread work queued by getInfo run before the test checks.
        idle();
    }

    static Events events() {
        Events events = new Events();
        // Only events logged after this call are recorded; it needs a running Koin, so call it
        // after the app starts.
        KoinJavaComponent.<AnalyticsManager>get(AnalyticsManager.class).getTrackers().add(events);
        return events;
    }
}
