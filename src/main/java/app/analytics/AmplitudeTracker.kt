/*
 * Sends analytics events to the shared Amplitude client. init fetches the singleton, initializes
 * it with the API key from resources, turns on foreground tracking and only then stores it.
 * logEvent then forwards each event with its parameters converted to a JSON object.
 */
package app.analytics

import android.app.Application
import android.content.Context
import android.util.Log
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.amplitude.api.Utils
import com.example.savefromNew.App
import com.example.savefromNew.R
import org.json.JSONObject

class AmplitudeTracker(private val context: Context) : AnalyticsTracker {

    /**
     * Stays null until init runs; logEvent drops events before that.
     */
    private var amplitude: AmplitudeClient? = null

    override fun init() {
        // Looks up the shared client instance, creating it on first use
        val client = synchronized(Amplitude::class.java) {
            Amplitude.getInstance()
        }
        val apiKey = context.getString(R.string.amplitude_api_key)
        synchronized(client) {
            client.initialize(context, apiKey, null)
        }
        // The cast requires the context passed in to be the App instance; any other Context throws
        // ClassCastException here, before the client is stored.
        val application: Application = context as App
        client.enableForegroundTracking(application)
        amplitude = client
    }

    override fun logEvent(event: String, params: Map<String, Any>) {
        val client = amplitude
        if (client != null) {
            val json = JSONObject(params)
            val timestamp = System.currentTimeMillis()
            // An empty event name is reported to Logcat and skipped instead of being sent.
            val canLog = if (Utils.isEmptyString(event)) {
                Log.e("com.amplitude.api.AmplitudeClient", "Argument eventType cannot be null or blank in logEvent()")
                false
            } else {
                true
            }
            if (canLog) {
                client.logEvent(event, json, null, timestamp, false)
            }
        }
    }
}
