package com.example.savefromNew.common.db

import androidx.room.RoomDatabase
import app.db.download.DownloadRepository
import app.download.notification.FileLocalNotification
import app.download.notification.FileNotificationStore
import com.example.savefromNew.common.db.downloads.DownloadObject

/**
 * Room database holding DownloadObject and FileLocalNotification rows; the schema is not
 * exported, so raising the version needs a migration or destructive fallback.
 */
@androidx.room.Database(entities = [DownloadObject::class, FileLocalNotification::class], exportSchema = false, version = 1)
abstract class Database : RoomDatabase() {

    abstract fun getHistoryDao(): FileNotificationStore

    abstract fun getDownloadDao() : DownloadRepository
}
