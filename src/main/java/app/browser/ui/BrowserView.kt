/*
 * Moxy view contract driven by the browser presenter; @OneExecution runs each command once on the
 * attached view instead of replaying it.
 */
package app.browser.ui

import com.example.savefromNew.common.db.downloads.DownloadObject
import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

@OneExecution
interface BrowserView : MvpView {
    fun toastError(message: String)

    fun showNotSupportToast()

    fun loadDownloadingWebView()

    fun showDownloadButtons(downloads: List<List<DownloadObject>>)

    fun loadPage(url: String)

    fun setErrorFromServer()
}
