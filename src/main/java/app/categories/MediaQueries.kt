/*
 * Lists the video, image and audio files in the shared MediaStore collections as FileManagerItem
 * values. Each Context extension queries one external content URI with a fixed projection and no
 * selection or sort order. It passes the cursor to CommonUtilsKt.queryList inside use, which
 * closes the cursor, and maps rows to items. A null cursor yields an empty list. The functions
 * share only storageRoot, so they can be called in any order.
 */
@file:JvmName("MediaQueries")

package app.categories

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import app.ads.CommonUtilsKt
import com.example.savefromNew.common.model.FileManagerItem

/**
 * Absolute path of primary external storage. Each function drops its length plus one separator
 * from the DATA path, so with root "/storage/emulated/0" (19 chars),
 * "/storage/emulated/0/Movies/a.mp4" becomes "Movies/a.mp4".
 */
val storageRoot = "${Environment.getExternalStorageDirectory()}"

/**
 * Lint's Recycle check is silenced because use, not an explicit close call, closes the cursor.
 */
@SuppressLint("Recycle")
fun Context.queryVideoFiles(): List<FileManagerItem> {
    // Columns are read by name through getColumnIndexOrThrow, so order is irrelevant, but an
    // unlisted column makes the lookup throw.
    val columns = arrayOf(
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.DISPLAY_NAME
    )
    return this.contentResolver.query(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        columns,
        null,
        null,
        null
    )?.use {
        CommonUtilsKt.queryList(it) {
            // DATE_MODIFIED is in seconds, so it is multiplied by 1000, turning 5 into 5000 ms.
            // The last argument is the MIME top-level type, such as video.
            FileManagerItem(
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)),
                it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)) * 1000,
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)),
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                    .substring(storageRoot.length + 1),
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE))
                    .split("/")
                    .getOrNull(1)
                    ?.let {
                        // Matroska gets the webm extension and other subtypes pass through, so
                        // video/mp4 gives mp4. A MIME type without a slash gives an empty string.
                        when (it) {
                            "x-matroska" -> "webm"
                            else -> it
                        }
                    }
                    ?: "",
                it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)),
                0,
                null,
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE))
                    .split("/")[0]
            )
        }
    } ?: emptyList()
}

@SuppressLint("Recycle")
fun Context.queryImageFiles(): List<FileManagerItem> {
    val columns = arrayOf(
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.DISPLAY_NAME
    )
    return this.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        columns,
        null,
        null,
        null
    )?.use {
        // Unlike the other two mappings, this takes the subtype by index with no fallback and
        // passes no top-level type.
        CommonUtilsKt.queryList(it) {
            FileManagerItem(
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)),
                it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)) * 1000,
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)),
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                    .substring(storageRoot.length + 1),
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE))
                    .split("/")[1],
                it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)),
                0,
                null
            )
        }
    } ?: emptyList()
}

fun Context.queryAudioFiles(): List<FileManagerItem> {
    // DURATION is projected because audio items carry it as the seventh argument, where video and
    // image pass 0.
    val columns = arrayOf(
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.DURATION
    )
    return this.contentResolver.query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        columns,
        null,
        null,
        null
    )?.use {
        CommonUtilsKt.queryList(it) {
            FileManagerItem(
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)),
                it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)) * 1000,
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)),
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                    .substring(storageRoot.length + 1),
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE))
                    .let {
                        // audio/mp4 becomes m4a; otherwise the subtype is used, so audio/mpeg
                        // gives mpeg.
                        if (it == "audio/mp4") {
                            "m4a"
                        } else {
                            it.split("/").getOrNull(1) ?: ""
                        }
                    },
                it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)),
                it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION)),
                null,
                it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE))
                    .split("/")[0]
            )
        }
    } ?: emptyList()
}
