/*
 * Checks that one tracked event reaches three analytics back ends under its string resource's
 * value, "app_link_shared". Amplitude and Firebase are watched by hooking each SDK before the
 * app's manager logs anything. An Amplitude middleware records payloads and a measurement-SDK
 * interceptor records bundles, and each hook passes the event on. The GAv4 hit is read from
 * Robolectric's captured log. Amplitude and Firebase deliver on their own threads, so the test
 * polls them, idling the main looper, before it checks the "domain" parameter on both.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.ads.InjectionKt;

import com.amplitude.api.Amplitude;
import com.example.savefromNew.R;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An event tracked through the app's AnalyticsManager reaches each tracker under its string's value. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @After
    public void tearDown() {
        // Stopping the Koin context the application started lets the next test's application start
        // a fresh one.
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void eventReachesEveryTrackerUnderItsValue() throws Exception {
        // Copy-on-write lists, because the hooks add from SDK threads while the test thread
        // iterates them.
        List<JSONObject> amplitude = new CopyOnWriteArrayList<>();
        // Registered before trackEvent so the event passes through it; calling next.run keeps
        // Amplitude's own handling going.
        Amplitude.getInstance().addEventMiddleware((payload, next) -> {
            amplitude.add(payload.event);
            next.run(payload);
        });
        // Firebase: the measurement SDK's interceptor sees each event logged through FirebaseAnalytics,
        // then passes it on as usual
        List<Bundle> firebase = new CopyOnWriteArrayList<>();
        AppMeasurementSdk sdk = AppMeasurementSdk.getInstance(RuntimeEnvironment.getApplication());
        // Only "app_link_shared" bundles are kept, so other events the SDK logs can't change the
        // size checked below; logEventNoInterceptor forwards without re-entering this interceptor.
        sdk.setEventInterceptor((origin, name, params, time) -> {
            if ("app_link_shared".equals(name)) firebase.add(params);
            sdk.logEventNoInterceptor(origin, name, params, time);
        });
        AnalyticsManager analytics = InjectionKt.provideAnalyticsManager(RuntimeEnvironment.getApplication());
        analytics.trackEvent(R.string.event_app_link_shared, Collections.singletonMap("domain", "101"));

        // GA v4 stand-in: category and action split off the value "app_link_shared"
        boolean hit = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            // Both parts must sit in one log line: "app_link_shared" splits at its first
            // underscore into category "app" and action "link_shared", and the trailing comma
            // stops a longer action from matching.
            hit |= item.msg.contains("&ea=link_shared,") && item.msg.contains("&ec=app");
        }
        assertTrue("no GA hit", hit);

        // Amplitude and Firebase record on their own threads
        JSONObject event = null;
        // Up to 150 rounds of about 100 ms (roughly 15 s), ending early once both an Amplitude
        // event and a Firebase bundle are seen; each round idles the main looper so work posted
        // back to it runs.
        for (int i = 0; i < 150 && (event == null || firebase.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The whole list is rescanned each round, and the last matching event wins.
            for (JSONObject e : amplitude) if ("app_link_shared".equals(e.optString("event_type"))) event = e;
            Thread.sleep(100);
        }
        assertTrue("no Amplitude event", event != null);
        assertEquals("101", event.getJSONObject("event_properties").getString("domain"));
        // Exactly one bundle: the event must reach Firebase once.
        assertEquals("no Firebase event", 1, firebase.size());
        assertEquals("101", firebase.get(0).getString("domain"));
    }
}
