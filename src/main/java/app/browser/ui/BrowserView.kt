package app.browser.ui

import com.example.savefromNew.common.db.downloads.DownloadObject
import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

/**
 * Every command runs once on the attached view and is not replayed after the view re-attaches.
 */
@OneExecution
interface BrowserView : MvpView {
    fun showUrl(url: String)

    fun showProgress()

    fun hideProgress()

    /**
     * Each inner list is one downloadable item with its format variants.
     */
    fun showDownloads(downloads: List<List<DownloadObject>>)

    fun showMessage(message: String)

    fun hideLoading()
}
