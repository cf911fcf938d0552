/*
 * Lambda-implementable callback, invoked through onDownloadItemShare with one DownloadObject.
 */
package app.download.callbacks

import com.example.savefromNew.common.db.downloads.DownloadObject

fun interface DownloadItemShareListener {

    fun onDownloadItemShare(downloadObject: DownloadObject)

}
