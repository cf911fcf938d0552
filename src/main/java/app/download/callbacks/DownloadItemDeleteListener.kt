/*
 * Lambda-implementable callback, invoked through onDownloadItemDelete with one DownloadObject.
 */
package app.download.callbacks

import com.example.savefromNew.common.db.downloads.DownloadObject

fun interface DownloadItemDeleteListener {

    fun onDownloadItemDelete(downloadObject: DownloadObject)

}
