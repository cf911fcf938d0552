/*
 * Runs the browser home screen. It turns social-button ids and typed text into URLs for the view
 * to open, and throttles rapid taps with a shared timestamp. On first view attach it opens any
 * shared link, hides bookmarks or the tutorial button as configured, and starts a native ad load
 * with a listener that receives this presenter.
 */
package com.example.savefromNew.browser.home

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Patterns
import app.browser.home.HomeView
import app.browser.home.NativeAdLoadedListener
import app.notification.isWebStore
import com.example.savefromNew.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.mopub.mobileads.dfp.adapters.MoPubAdapter
import moxy.MvpPresenter

class HomePresenter(
    private val context: Context,
    private val arguments: Bundle,
    private val preferences: SharedPreferences
) : MvpPresenter<HomeView>() {

    private var lastClickTime = 0L

    fun openSocialLink(id : Int) {
        if (!isClickAllowed()) return
        val url = when (id) {
            R.id.ll_facebook -> "https://m.facebook.com"
            R.id.ll_twitter -> "https://twitter.com"
            R.id.ll_youtube -> "https://youtube.com"
            R.id.ll_instagram -> "https://instagram.com"
            R.id.ll_vimeo -> "https://vimeo.com"
            else -> return
        }
        viewState.openBrowser(url)
    }

    /**
     * Accepts a click only if more than 200 ms passed since the last accepted one. With
     * lastClickTime 1000, a click at 1150 is refused and leaves the time unchanged, while one at
     * 1250 is accepted and stores 1250.
     */
    fun isClickAllowed() : Boolean {
        var result = false
        if (System.currentTimeMillis() - lastClickTime > 200) {
            lastClickTime = System.currentTimeMillis()
            result = true
        }
        return result
    }

    fun loadUrl(url: String) {
        var query = url
        if (!query.startsWith("http")) {
            query = if (Patterns.WEB_URL.matcher(query).matches()) {
                "http://$query"
            } else {
                "https://google.com//search?q=$query"
            }
        }
        viewState.hideKeyboard()
        viewState.openBrowser(query)
        viewState.clearEditText()
    }

    override fun onFirstViewAttach() {
        val sharedUrl = arguments.getString("argument_shared_link")
        sharedUrl?.let { viewState.openBrowser(it) }
        if (isWebStore()) viewState.hideBookmarks()
        // The tutorial button stays visible unless the preference was stored as false.
        if (!preferences.getBoolean("pref_tutorial_visible", true)) {
            viewState.hideTutorialButton()
        }

        // load native browser ads
        val request = AdRequest.Builder().addNetworkExtrasBundle(MoPubAdapter::class.java, MoPubAdapter.BundleBuilder().build()).build()
        context.getString(R.string.admob_native).let { adUnitId ->
            AdLoader.Builder(context, adUnitId)
                .forNativeAd(NativeAdLoadedListener(this))
                .build()
                .loadAd(request)
        }
    }
}
