/*
 * Single-method callback, implementable by a lambda, that receives one DownloadObject.
 */
package app.download.callbacks

import com.example.savefromNew.common.db.downloads.DownloadObject

fun interface DownloadItemClickListener {

    fun onDownloadItemClicked(downloadObject: DownloadObject)

}
