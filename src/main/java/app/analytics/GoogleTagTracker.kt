package app.analytics

import android.content.Context
import c.i.b.d.b.c_2
import c.i.b.d.b.d
import c.i.b.d.b.h_2
import c.i.b.d.h.g.m_2
import c.i.b.d.h.g.q1
import com.example.savefromNew.R

class GoogleTagTracker(context: Context) : AnalyticsTracker {

    private val googleAnalytics: c_2 = m_2.b(context).f()
    /**
     * Null until init runs; hits sent before then are dropped.
     */
    private var tracker: h_2? = null

    override fun init() {
        val analytics = googleAnalytics
        // Built while holding the analytics object's lock, so concurrent inits do not interleave
        // configuration.
        tracker = synchronized(analytics) {
            val newTracker = h_2(analytics.d, null)
            // Applies the bundled XML tracker configuration when it can be read
            val config = q1(analytics.d).H0(R.xml.global_tracker)
            if (config != null) {
                newTracker.N0(config)
            }
            newTracker.H0()
            newTracker
        }
    }

    override fun logEvent2(event: String, params: Map<String, Any>) {
        // The first matching prefix in declaration order wins, e.g. "browser_open" matches
        // BROWSER.
        val entry = ScreenCategory.values().firstOrNull { event.startsWith(it.label) }
        val category: String = entry?.label.orEmpty()
        // Drops the category and one separator, e.g. "browser_open" gives "open". With no match
        // the category is empty and the first character is still dropped.
        val eventName = event.drop(category.length + 1)

        // Event category and action of the hit
        val builder = d()
        builder.b("&ec", category)
        builder.b("&ea", eventName)
        val hit = builder.a()
        tracker?.K0(hit)
    }


    /**
     * Known event-name prefixes, used as the hit category.
     */
    enum class ScreenCategory(val label: String) {
        APP("app"),
        MAIN_SCREEN("main_screen"),
        BROWSER("browser"),
        SETTINGS("settings"),
        STORAGE("storage"),
        DOWNLOADS("downloads")
    }
}
