/*
 * Keeps the download url taken from the launching extras, and logs one analytics event the first
 * time a view attaches.
 */
package com.example.savefromNew.update.notice

import android.os.Bundle
import com.example.savefromNew.R
import app.analytics.AnalyticsManager
import app.update.notice.di.UpdateNoticeRouter
import moxy.MvpPresenter

class UpdateNoticePresenter(
    extras: Bundle,
    @JvmField val analyticsManager: AnalyticsManager
) : MvpPresenter<UpdateNoticeRouter>() {
    /**
     * A missing key gives an empty string, never null.
     */
    @JvmField val url = extras.getString("extra_url").orEmpty()

    override fun onFirstViewAttach() {
        analyticsManager.trackEvent(R.string.event_app_outdated_show)
    }
}
