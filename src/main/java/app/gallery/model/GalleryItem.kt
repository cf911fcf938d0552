package app.gallery.model

import com.example.savefromNew.common.model.FileManagerItem

/**
 * One row holding a date and one or two FileManagerItems; second may be null.
 */
data class GalleryItem(
    val date: String,
    val first: FileManagerItem,
    var second: FileManagerItem? = null
)
