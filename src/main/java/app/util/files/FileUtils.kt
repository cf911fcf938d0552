/*
 * Stateless helpers that turn file extensions, URIs, sizes and times into icons, MIME types and
 * display text for the file list. Extension lookups compare strings exactly, so only lowercase
 * extensions without a dot match; getDotExtension and getMimeType lowercase on their own.
 * loadThumbnail ties these to row views: it classifies an item through getItemMimeType, then shows
 * the mask, play badge and a Glide-loaded preview. @JvmStatic lets Java call each as a static
 * method.
 */
package app.util.files

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.example.savefromNew.R
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.example.savefromNew.common.model.FileManagerItem
import java.io.File
import java.util.Calendar
import java.util.Locale

object FileUtils {
    /**
     * time is epoch milliseconds; the pattern gives a two-digit day, full month name and
     * four-digit year, as in "05 March, 2021".
     */
    @JvmStatic fun formatDate(time: Long): String =
        Calendar.getInstance(Locale.ENGLISH).apply { timeInMillis = time }.let {
            DateFormat.format(
                "dd MMMM, yyyy", it
            ).toString()
        }

    /**
     * Matches on the lowercased name as a whole, so only a value that is exactly a known
     * extension yields a dot extension. Anything else, including null, gives "".
     */
    @JvmStatic fun getDotExtension(downloadObject: DownloadObject) =
        when (downloadObject.name?.lowercase()) {
            "3gp" -> ".3gpp"
            "jpg" -> ".jpg"
            "m4a" -> ".m4a"
            "mp3" -> ".mp3"
            "mp4" -> ".mp4"
            "webm" -> ".webm"
            else -> ""
        }

    /**
     * Matching is case-sensitive, so "JPG", "jpeg" or null fall to the generic icon; "folder" is
     * accepted alongside real extensions.
     */
    @DrawableRes
    @JvmStatic fun getFileIconRes(extension: String?): Int = when (extension) {
        "3gp" -> R.drawable.ic_video
        "3gpp" -> R.drawable.ic_video
        "doc" -> R.drawable.ic_text
        "docx" -> R.drawable.ic_text
        "folder" -> R.drawable.ic_folder
        "png" -> R.drawable.ic_image
        "jpg" -> R.drawable.ic_image
        "m4a" -> R.drawable.ic_audio
        "mid" -> R.drawable.ic_audio
        "midi" -> R.drawable.ic_audio
        "mp3" -> R.drawable.ic_audio
        "mp4" -> R.drawable.ic_video
        "mpeg" -> R.drawable.ic_audio
        "ogg" -> R.drawable.ic_audio
        "pdf" -> R.drawable.ic_pdf
        "pot", "ppa", "pps", "ppt" -> R.drawable.ic_powerpoint
        "pptx" -> R.drawable.ic_powerpoint
        "rar" -> R.drawable.ic_zip
        "webm" -> R.drawable.ic_video
        "xls" -> R.drawable.ic_excel
        "xlsx" -> R.drawable.ic_excel
        "zip" -> R.drawable.ic_zip
        else -> R.drawable.ic_other_files
    }

    /**
     * Content URIs ask the ContentResolver; others take the extension from the URI text and look
     * it up lowercased in MimeTypeMap, giving null when it is missing or unknown.
     */
    @JvmStatic fun getMimeType(context: Context, uri: Uri): String? =
        (if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.getType(uri)
        } else {
            MimeTypeMap.getFileExtensionFromUrl(uri.toString()).let {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase())
            }
        })

    @JvmStatic fun getSizeRangeText(context: Context, item: FileManagerItem): String = context.getString(
        when {
            // The when takes the first match and the ranges share endpoints, so exactly 1 and
            // exactly 10 both give from_1_to_10, exactly 100 gives from_10_to_100, 0.5 gives
            // less_than_1 and 150 gives greater_than_100.
            item.sizeInMb < 1f -> R.string.less_than_1
            item.sizeInMb in 1f..10f -> R.string.from_1_to_10
            item.sizeInMb in 10f..100f -> R.string.from_10_to_100
            else -> R.string.greater_than_100
        }
    )

    @JvmStatic fun getItemMimeType(item: FileManagerItem): String = when (item.extension) {
        "rar" -> "application/vnd.rar"
        "zip" -> "application/zip"
        "txt" -> "text/plain"
        "3gp" -> "video/*"
        "3gpp" -> "video/*"
        "m4a" -> "audio/*"
        "mp4" -> "video/*"
        "mpeg" -> "audio/*"
        "webm" -> "video/*"
        "mp3" -> "audio/*"
        "mid" -> "audio/*"
        "midi" -> "audio/*"
        "ogg" -> "audio/*"
        "jpeg" -> "image/*"
        "jpg" -> "image/*"
        "png" -> "image/*"
        "pdf" -> "application/pdf"
        "doc" -> "application/msword"
        "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.template"
        "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        "xls" -> "application/vnd.ms-excel"
        "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        "ppa", "ppt", "pot", "pps" -> "application/vnd.ms-powerpoint"
        else -> "application/*"
    }

    /**
     * Exact, case-sensitive membership in a list built on each call.
     */
    @JvmStatic fun isMediaFile(extension: String): Boolean = listOf(
        "mp4",
        "webm",
        "3gp",
        "rar",
        "tar",
        "zip",
        "png",
        "jpg",
        "jpeg",
        "pdf",
        "mp3",
        "m4a",
        "mpeg",
        "ogg",
        "mid",
        "midi"
    ).contains(extension)

    /**
     * True for anything not listed, so "mp3" and even "pdf" give true while "flac" gives false.
     */
    @JvmStatic fun isNotLosslessAudio(extension: String): Boolean =
        !listOf("flac", "ape", "wv", "mid", "tta", "tak", "midi").contains(extension)

    @JvmStatic fun loadThumbnail(
        iconView: ImageView,
        items: List<FileManagerItem>,
        position: Int,
        maskView: ImageView,
        playView: ImageView,
        context: Context
    ) {
        // position must be a valid index into items; image and video rows show the mask, all
        // others hide both mask and play badge.
        if (getItemMimeType(items[position]) == "video/*" || getItemMimeType(items[position]) == "image/*") {
            maskView.visibility = View.VISIBLE
            if (getItemMimeType(items[position]) == "video/*") {
                // Sets the icon 44 dp wide in pixels, e.g. 88 px at density 2.0; requestLayout
                // makes the new width take effect.
                iconView.layoutParams.width = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 44f, context.resources.displayMetrics
                ).toInt()
                iconView.requestLayout()
                playView.visibility = View.VISIBLE
                // Videos load from the path string, images below from a File of it, both
                // center-cropped into the icon.
                Glide.with(context)
                    .load(items[position].path).centerCrop().into(iconView)
            } else {
                // A recycled row from a video item does not keep its play icon.
                playView.visibility = View.GONE
                Glide.with(context)
                    .asDrawable().load(File(items[position].path)).centerCrop().into(iconView)
            }
        } else {
            maskView.visibility = View.GONE
            playView.visibility = View.GONE
        }
    }
}
