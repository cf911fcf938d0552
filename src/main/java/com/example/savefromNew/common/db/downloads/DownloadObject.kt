package com.example.savefromNew.common.db.downloads

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DownloadObject")
class DownloadObject (
    @ColumnInfo(name = "url") @JvmField var name: String?,
    @ColumnInfo(name = "parentUrl") @JvmField
    val path: String?,
    @ColumnInfo(name = "name") @JvmField var sourceUrl: String?,
    @ColumnInfo(name = "subname") @JvmField var mimeType: String?,
    @ColumnInfo(name = "isNoAudio") @JvmField var isVideo: Boolean?,
    @ColumnInfo(name = "isMp3") @JvmField var isComplete: Boolean?,
    @ColumnInfo(name = "title") @JvmField var thumbnailUrl: String?,
    @ColumnInfo(name = "image") @JvmField var title: String?,
    @ColumnInfo(name = "fileSize") @JvmField var timestamp: Long?,
    @ColumnInfo(name = "duration") @JvmField val id: String?,
    @ColumnInfo(name = "isCanceled") @JvmField var isPaused: Boolean,
    @ColumnInfo(name = "id") @PrimaryKey(autoGenerate = true) @JvmField var progress: Int = 0,
    @ColumnInfo(name = "isDeleted") @JvmField var isDownloaded: Boolean = false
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
