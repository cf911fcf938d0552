/*
 * Forwards a string from page JavaScript to the listener.
 */
package app.download

import android.webkit.JavascriptInterface

class PageInfoBridge(private val listener: (String) -> Unit) {

    @JavascriptInterface
    fun getInfo(data: String) {
        listener.invoke(data)
    }
}
