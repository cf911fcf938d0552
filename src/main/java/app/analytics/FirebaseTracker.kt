/*
 * Forwards events to Firebase Analytics, whose instance is fetched at construction, so init has
 * nothing to do.
 */
package app.analytics

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseTracker(context: Context) : AnalyticsTracker {

    private var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun init() {}

    override fun logEvent(event: String, params: Map<String, Any>) {
        // Each map entry becomes one Bundle entry; a value of a type Bundle cannot hold makes
        // bundleOf throw.
        firebaseAnalytics.logEvent(event, bundleOf(* params.map { it.toPair() }.toTypedArray()))
    }
}
