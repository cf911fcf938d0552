package app.gallery.model

import com.example.savefromNew.common.db.downloads.DownloadObject

/**
 * Snapshot of download progress, title, size and count, with a replaceable current DownloadObject.
 */
data class DownloadedLiveDataObject(
    val progress: Int,
    val title: String,
    val size: Long,
    val count: Long,
    var currentDownloadObject: DownloadObject
)
