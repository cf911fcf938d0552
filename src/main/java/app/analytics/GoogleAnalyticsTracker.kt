/*
 * Sends events as Google Analytics event hits, splitting each event name into a category and an
 * action. init must run first to create the tracker from XML; before that, hits are built but not
 * sent.
 */
package app.analytics

import android.content.Context
import com.example.savefromNew.R
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

class GoogleAnalyticsTracker(context: Context) : AnalyticsTracker {

    private val googleAnalytics: GoogleAnalytics = GoogleAnalytics.getInstance(context)
    private var tracker: Tracker? = null

    override fun init() {
        tracker = synchronized(googleAnalytics) {
            // Applies the bundled XML tracker configuration
            googleAnalytics.newTracker(R.xml.global_tracker)
        }
    }

    override fun logEvent(event: String, params: Map<String, Any>) {
        // Example: "settings_theme_changed" matches SETTINGS, giving category "settings" and
        // action "theme_changed", since the drop also removes the separator after the prefix. With
        // no matching prefix the category is empty and only the first character is dropped.
        val entry = ScreenCategory.values().firstOrNull { event.startsWith(it.label) }
        val category: String = entry?.label.orEmpty()
        val eventName = event.drop(category.length + 1)

        // Event category and action of the hit
        val builder = HitBuilders.EventBuilder()
        builder.set("&ec", category)
        builder.set("&ea", eventName)
        val hit = builder.build()
        tracker?.send(hit)
    }


    enum class ScreenCategory(val label: String) {
        APP("app"),
        MAIN_SCREEN("main_screen"),
        BROWSER("browser"),
        SETTINGS("settings"),
        STORAGE("storage"),
        DOWNLOADS("downloads")
    }
}
