package app.browser.ui

import com.example.savefromNew.common.db.downloads.DownloadObject

/**
 * Forwards a tapped download to the fragment listener; nothing happens when no listener is
 * attached.
 */
class DownloadClickHandler(private val fragment: BrowserFragment) : Function1<DownloadObject, Unit> {
    override fun invoke(download: DownloadObject) {
        fragment.listener?.onDownloadQueued(download)
    }
}
