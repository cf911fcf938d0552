package app.browser.ui

import com.example.savefromNew.common.db.downloads.DownloadObject

/**
 * Hands a checked download to the fragment listener for queueing; nothing happens when no
 * listener is attached.
 */
class QueueDownloadHandler(private val fragment: BrowserFragment) : Function1<DownloadObject, Unit> {
    override fun invoke(download: DownloadObject) {
        // The listener is read at callback time, since the fragment may have detached after the
        // task started.
        fragment.listener?.onDownloadQueued(download)
    }
}
