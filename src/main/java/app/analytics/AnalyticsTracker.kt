/*
 * Common contract for each analytics backend: one-time setup, then named events with parameters.
 */
package app.analytics

interface AnalyticsTracker {

    fun init()

    fun logEvent(event: String, params: Map<String, Any>)
}
