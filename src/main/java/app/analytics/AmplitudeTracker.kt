package app.analytics

import android.app.Application
import android.content.Context
import android.util.Log
import c.b.a.g_2
import c.b.a.k_2
import c.b.a.s_2
import com.example.savefromNew.App
import com.example.savefromNew.R
import org.json.JSONObject

class AmplitudeTracker(private val context: Context) : AnalyticsTracker {

    /**
     * Stays null until init runs; logEvent2 drops events before that.
     */
    private var amplitude: g_2? = null

    override fun init() {
        // Looks up the shared client instance, creating it on first use
        val client = synchronized(c.b.a.d::class.java) {
            val instanceName = s_2.d(null)
            val instances = c.b.a.d.a
            instances[instanceName] ?: g_2(instanceName).also { instances[instanceName] = it }
        }
        val apiKey = context.getString(R.string.amplitude_api_key)
        synchronized(client) {
            client.e(context, apiKey, null, null, null)
        }
        // Throws ClassCastException unless the context is the App application object.
        val application: Application = context as App
        // Lifecycle callbacks are registered only when foreground tracking is not already on and
        // the client accepts the call.
        if (!client.E && client.a("enableForegroundTracking()")) {
            application.registerActivityLifecycleCallbacks(c.b.a.e(client))
        }
        amplitude = client
    }

    override fun logEvent2(event: String, params: Map<String, Any>) {
        val client = amplitude
        if (client != null) {
            val json = JSONObject(params)
            val timestamp = System.currentTimeMillis()
            // Blank event names are logged as an error and dropped instead of sent.
            val canLog = if (s_2.c(event)) {
                Log.e(g_2.a, "Argument eventType cannot be null or blank in logEvent()")
                false
            } else {
                client.a("logEvent()")
            }
            if (canLog) {
                val properties = s_2.b(json)
                // Timestamp is taken before the event object is built, so it marks the call time,
                // not the send time.
                client.j(k_2(client, event, properties, null, null, null, null, timestamp, false))
            }
        }
    }
}
