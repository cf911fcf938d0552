/*
 * Room entity for one per-file notification record keyed by file name, with value-based equality,
 * hashing and a readable string form.
 */
package app.download.notification

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class FileLocalNotification(
    @PrimaryKey @JvmField var mFileName: String,
    @JvmField var mState: Int,
    @JvmField var mId: Int,
    @JvmField var mStopTimeInMillis: Long
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileLocalNotification) return false

        if (mFileName != other.mFileName) return false
        if (mState != other.mState) return false
        if (mId != other.mId) return false
        if (mStopTimeInMillis != other.mStopTimeInMillis) return false

        return true
    }

    /**
     * Combines all four fields with the usual multiply-by-31 scheme, so objects equal under equals
     * share a hash. Because every field is a var, changing one after the object is put in a hash
     * set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = mFileName.hashCode()
        result = 31 * result + mState
        result = 31 * result + mId
        result = 31 * result + mStopTimeInMillis.hashCode()
        return result
    }

    override fun toString(): String {
        return "FileLocalNotification(mFileName=$mFileName, mState=$mState, mId=$mId, mStopTimeInMillis=$mStopTimeInMillis)"
    }

}
