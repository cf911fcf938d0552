package app.analytics;

import android.os.Looper;
import android.util.Log;
import com.amplitude.api.Amplitude;
import com.example.savefromNew.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchCore2Test {
    @Test
    public void explore() throws Exception {
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        ShadowLog.setLoggable("FA-SVC", Log.VERBOSE);
        Amplitude.getInstance().addEventMiddleware((p, n) -> { System.out.println("AMPMW " + p.event.optString("event_type")); n.run(p); });
        com.google.android.gms.measurement.api.AppMeasurementSdk.getInstance(RuntimeEnvironment.getApplication()).registerOnMeasurementEventListener((o, name, b, t) -> System.out.println("FAEV " + o + " " + name + " " + b));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET","android.permission.ACCESS_NETWORK_STATE");
        AnalyticsManager am = KoinJavaComponent.get(AnalyticsManager.class);
        am.trackEvent(R.string.event_app_first_open);
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).logEvent("direct_x", null);
        for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(200); }
        for (ShadowLog.LogItem it : ShadowLog.getLogs()) System.out.println("LOG " + it.tag + " " + it.msg + " " + it.throwable);
    }
    @org.junit.After public void after() { org.koin.core.context.DefaultContextExtKt.stopKoin(); }
}
