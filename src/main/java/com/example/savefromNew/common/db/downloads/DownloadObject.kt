/*
 * Room entity for one download row that can also be passed in a Parcel. Nullable Boolean and Long
 * fields are written as a presence int, followed by the value only when it is present. CREATOR
 * reads every field back in exactly the order writeToParcel writes them, so both methods must
 * change together. Room generates the id when a row is inserted with id 0.
 */
package com.example.savefromNew.common.db.downloads

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DownloadObject")
class DownloadObject (
    @ColumnInfo(name = "url") @JvmField var url: String?,
    @ColumnInfo(name = "parentUrl") @JvmField
    val parentUrl: String?,
    @ColumnInfo(name = "name") @JvmField var name: String?,
    @ColumnInfo(name = "subname") @JvmField var subname: String?,
    @ColumnInfo(name = "isNoAudio") @JvmField var isNoAudio: Boolean?,
    @ColumnInfo(name = "isMp3") @JvmField var isMp3: Boolean?,
    @ColumnInfo(name = "title") @JvmField var title: String?,
    @ColumnInfo(name = "image") @JvmField var image: String?,
    @ColumnInfo(name = "fileSize") @JvmField var fileSize: Long?,
    @ColumnInfo(name = "duration") @JvmField val duration: String?,
    @ColumnInfo(name = "isCanceled") @JvmField var isCanceled: Boolean,
    @ColumnInfo(name = "id") @PrimaryKey(autoGenerate = true) @JvmField var id: Int = 0,
    @ColumnInfo(name = "isDeleted") @JvmField var isDeleted: Boolean = false
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(parentUrl)
        out.writeString(name)
        out.writeString(subname)
        // A null isNoAudio writes one int 0, true writes 1 then 1, and false writes 1 then 0, so
        // the reader sees a second int only when a value is present.
        isNoAudio.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (it) 1 else 0)
            }
        }
        isMp3.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(if (it) 1 else 0)
            }
        }
        out.writeString(title)
        out.writeString(image)
        // The file size follows the same pattern: a flag int, then a long only when present.
        fileSize.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeLong(it)
            }
        }
        out.writeString(duration)
        // Non-null Booleans take a single int with no presence flag.
        out.writeInt(if (isCanceled) 1 else 0)
        out.writeInt(id)
        out.writeInt(if (isDeleted) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadObject> = object : Parcelable.Creator<DownloadObject> {
            override fun createFromParcel(parcel: Parcel): DownloadObject {
                // Arguments follow writeToParcel order. takeIf turns a zero presence int into null
                // and skips the value read; otherwise the next int or long is read, so the ints 1
                // then 0 give isNoAudio false.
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

            // Parcel uses this to create typed arrays, whose slots start as null.
            override fun newArray(size: Int): Array<DownloadObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
