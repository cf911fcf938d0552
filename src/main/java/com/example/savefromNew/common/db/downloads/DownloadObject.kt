package com.example.savefromNew.common.db.downloads

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "download_info_table")
class DownloadObject (
    var name: String?,
    @PrimaryKey @NonNull
    val path: String?,
    var sourceUrl: String?,
    var mimeType: String?,
    var isVideo: Boolean?,
    var isComplete: Boolean?,
    var thumbnailUrl: String?,
    var title: String?,
    var timestamp: Long?,
    val id: String?,
    @Ignore var isPaused: Boolean,
    @Ignore var progress: Int = 0,
    @Ignore var isDownloaded: Boolean = false
) : Parcelable {

    /**
     * The field order here must match createFromParcel exactly, since the parcel is read back
     * positionally.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(path)
        out.writeString(sourceUrl)
        out.writeString(mimeType)
        // Nullable values are written as a presence flag (0 or 1) followed by the value only when
        // the flag is 1, so null and false stay distinct.
        isVideo.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (it) 1 else 0)
            }
        }
        isComplete.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (it) 1 else 0)
            }
        }
        out.writeString(thumbnailUrl)
        out.writeString(title)
        // The timestamp follows the same pattern: a flag int, then a long only when present.
        timestamp.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeLong(it)
            }
        }
        out.writeString(id)
        out.writeInt(if (isPaused) 1 else 0)
        out.writeInt(progress)
        out.writeInt(if (isDownloaded) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadObject> = object : Parcelable.Creator<DownloadObject> {
            override fun createFromParcel(parcel: Parcel): DownloadObject {
                return DownloadObject(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<DownloadObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
