/*
 * Room access to FileLocalNotification rows: list, insert, remove one, clear all, and look up by
 * file name.
 */
package app.download.notification

import androidx.room.Dao

@Dao
interface FileNotificationStore {

    fun getAll(): List<FileLocalNotification>

    fun insert(notification: FileLocalNotification)

    fun remove(notification: FileLocalNotification)

    fun clear()

    fun findByFileName(fileName: String): FileLocalNotification?
}
