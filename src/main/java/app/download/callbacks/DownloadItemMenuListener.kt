/*
 * Single-method callback taking a DownloadObject plus an Int position, implementable by a lambda.
 */
package app.download.callbacks

import com.example.savefromNew.common.db.downloads.DownloadObject

fun interface DownloadItemMenuListener {

    fun onDownloadItemMenuClicked(downloadObject: DownloadObject, position: Int)

}
