/*
 * Starts the browser demo. On first view attach it logs the demo-open analytics event, then gives
 * the view the tutorial URL stored under pref_tutorial_url, falling back to a fixed default when
 * the key is missing or stored as null.
 */
package com.example.savefromNew.browser.tutorial

import android.content.Context
import android.content.SharedPreferences
import app.analytics.AnalyticsManager
import app.browser.tutorial.TutorialView
import com.example.savefromNew.R
import moxy.MvpPresenter

class TutorialPresenter(
    @JvmField val context: Context,
    private val sharedPreferences: SharedPreferences,
    @JvmField val analyticsManager: AnalyticsManager
) : MvpPresenter<TutorialView>() {
    override fun onFirstViewAttach() {
        analyticsManager.trackEvent(R.string.event_browser_demo_open)
        viewState.setUrl(
            sharedPreferences.getString(
                "pref_tutorial_url",
                "https://m.facebook.com/story.php?story_fbid=000000000000000&id=000000000000000"
            ) ?: "https://m.facebook.com/story.php?story_fbid=000000000000000&id=000000000000000"
        )
    }
}
