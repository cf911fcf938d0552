/*
 * Drives the fragment's address field and progress bar from WebView progress, and uses the
 * fragment's placeholderBitmap when the default video poster is null.
 */
package app.browser.ui

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

class BrowserChromeClient(private val fragment: BrowserFragment) : WebChromeClient() {
    override fun getDefaultVideoPoster(): Bitmap? {
        return super.getDefaultVideoPoster() ?: fragment.placeholderBitmap
    }

    override fun onProgressChanged(webView: WebView, newProgress: Int) {
        // Only an empty address field is filled, with the view's URL or an empty string, so text
        // already there stays.
        if (fragment.binding.etUrl.text.toString().length == 0) {
            fragment.currentUrl = fragment.binding.webView.url ?: ""
            fragment.binding.etUrl.setText(fragment.currentUrl)
        }
        val progressBar = fragment.binding.progressBar
        val currentVisibility = progressBar.visibility
        if (View.VISIBLE != currentVisibility) {
            progressBar.visibility = View.VISIBLE
        }
        progressBar.progress = newProgress
        // At 100 the bar gets the full value and is then hidden; the next progress event below 100
        // shows it again.
        if (newProgress == 100) {
            progressBar.visibility = View.GONE
        }

    }

    override fun onReceivedTitle(webView: WebView, title: String) {
        super.onReceivedTitle(webView, title)
    }
}
