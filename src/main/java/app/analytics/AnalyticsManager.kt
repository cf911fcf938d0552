package app.analytics

import android.content.Context
import androidx.annotation.StringRes

/**
 * Fans each event out to every tracker in list order.
 */
class AnalyticsManager(private val context: Context) {

    /**
     * AmplitudeTracker and GoogleAnalyticsTracker need init() before they record events; nothing here
     * calls it.
     */
    val trackers = ArrayList(listOf(FirebaseTracker(context), GoogleAnalyticsTracker(context), AmplitudeTracker(context)))

    @JvmOverloads
    fun trackEvent(@StringRes event: Int, params: Map<String, Any> = emptyMap()) {
        // The string resource is resolved once per tracker, so every backend gets the same event
        // name.
        trackers.forEach { it.logEvent(context.getString(event), params) }
    }
}
