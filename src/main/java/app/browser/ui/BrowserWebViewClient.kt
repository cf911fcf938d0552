/*
 * Keeps navigation inside the fragment's WebView and reports loaded pages back to the fragment.
 * lastUrl is shared by the callbacks: doUpdateVisitedHistory loads a history URL only when it
 * differs from lastUrl, and onPageFinished resets lastUrl to the view's URL once progress reaches
 * 100. A finished page either opens the fragment's pending facebookUrl, then clears it, or goes to
 * openUrl. Each page start hides the download buttons.
 */
package app.browser.ui

import android.graphics.Bitmap
import android.annotation.TargetApi
import android.os.Build
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class BrowserWebViewClient(private val fragment: BrowserFragment) : WebViewClient() {
    private var lastUrl = ""
    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        // The listed login, signup and account URLs, and reloads, return early and never trigger a
        // load here.
        if (url.contains("api.twitter.com/oauth")) {
            return
        }
        if (url.contains("instagram.com/fxcal/disclosure")) {
            return
        }
        if (url.contains("instagram.com/accounts")) {
            return
        }
        if (url.contains("tiktok.com/signup")) {
            return
        }
        if (url.startsWith("https://accounts.google.com")) {
            return
        }
        if (url.contains("facebook.com/login")) {
            return
        }
        if (isReload) {
            return
        }
        // The guard stops a repeated history update for the same URL from loading it again.
        if (lastUrl != url) {
            lastUrl = url
            view.loadUrl(url)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        if (view.progress == 100) {
            lastUrl = view.url
            // open the pending Facebook link once the Facebook home page has loaded
            if (url.contains("facebook.com/home.php") && fragment.facebookUrl.length > 0) {
                view.stopLoading()
                view.loadUrl(fragment.facebookUrl)
                fragment.facebookUrl = ""
            } else {
                fragment.openUrl(url)
            }
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        fragment.binding.llDownloadButtons.visibility = View.GONE
        super.onPageStarted(view, url, favicon)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return false
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        view.loadUrl(request.url.toString())
        return false
    }
}
