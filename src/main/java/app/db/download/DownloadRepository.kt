/*
 * Room access to saved DownloadObject records: list all, insert, remove, and look up by file name.
 */
package app.db.download

import androidx.room.Dao
import com.example.savefromNew.common.db.downloads.DownloadObject

@Dao
interface DownloadRepository {

    fun getAll(): List<DownloadObject>

    fun insert(download: DownloadObject)

    fun remove(download: DownloadObject)

    fun findByFileName(fileName: String): DownloadObject?
}
