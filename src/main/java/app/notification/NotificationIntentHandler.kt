/*
 * Routes MainActivity's launch intent by its integer "local_notif_state" extra into one of four
 * actions: play a video, open a found file by its MIME type, resume an interrupted download, or
 * show a set of images. Most branches first switch the bottom navigation to the storage tab and
 * then start the target activity. They then cancel the alarm of every scheduled local notification
 * and empty the history DAO's table. An alarm is cancelled by rebuilding a broadcast PendingIntent
 * that matches the request code stored for it.
 */
package app.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import app.util.files.FileUtils
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.main.MainActivity
import com.example.savefromNew.pdf.PdfViewerActivity
import com.example.savefromNew.player.VideoPlayerActivity
import com.example.savefromNew.storage.images.ImagesActivity
import org.koin.core.context.GlobalContext
import java.io.File

/**
 * Обработчик интентов, с которыми MainActivity открывается из локальных уведомлений.
 */
object NotificationIntentHandler {

    /**
     * Reads only the activity's current intent; when the state extra is missing, the default 0
     * matches no branch and nothing happens.
     */
    @JvmStatic
    fun handleLocalNotificationIntent(mainActivity: MainActivity) {
        val intent = mainActivity.intent
        when (intent.getIntExtra("local_notif_state", 0)) {

            9462 -> {
                // Переходим на вкладку хранилища
                mainActivity.bottomNavigation.selectedItemId = R.id.navigation_storage
                // The search result becomes the player's "files" list, playback starts at index 0,
                // and the notification timestamp, defaulting to 0, is passed as "startTime".
                val files = FileSearcher().findFiles(intent.getStringExtra("local_notif_file_name"))
                val playerIntent = Intent(mainActivity, VideoPlayerActivity::class.java).apply {
                    putParcelableArrayListExtra("files", files)
                    putExtra("videoPosition", 0)
                    putExtra("startTime", intent.getLongExtra("local_notif_time_stamp", 0L))
                }
                // The shared playlist flag is cleared before each player launch in this handler.
                App.playlistStarted = false
                mainActivity.startActivity(playerIntent)

                // Отменяем все запланированные уведомления и очищаем их таблицу
                val localNotificationDao = GlobalContext.get().get<Database>().getHistoryDao()
                val notifications = localNotificationDao.getAll()
                for (index in 0 until notifications.size) {
                    // The row's mId is the request code; AlarmManager.cancel matches by request
                    // code and an intent for the same receiver class, not by extras, so the row
                    // with mId 5 cancels the alarm set with request code 5.
                    val requestCode = notifications[index].mId
                    (mainActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                        PendingIntent.getBroadcast(
                            mainActivity,
                            requestCode,
                            Intent(mainActivity, LocalNotificationBroadcastReceiver::class.java),
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                }
                // The table is emptied only after the loop, because the request codes are read
                // from it.
                localNotificationDao.clear()
            }

            66352 -> {
                // Переходим на вкладку хранилища
                mainActivity.bottomNavigation.selectedItemId = R.id.navigation_storage

                // Ищем файл из уведомления на устройстве
                val fileSearcher = FileSearcher()
                val fileName = intent.getStringExtra("local_notif_file_name")
                // The search root is two levels above external storage; for example,
                // /storage/emulated/0 gives "/storage/".
                val rootPath = "${Environment.getExternalStorageDirectory().parentFile.parentFile}/"
                fileSearcher.searchFiles(File(rootPath), fileName)
                val foundFiles = fileSearcher.foundFiles
                // With no match nothing else runs, and the scheduled alarms stay in place.
                if (foundFiles.isNotEmpty()) {
                    val mimeType = FileUtils.getItemMimeType(foundFiles[0])

                    when {
                        // Audio and video both open the same player, with the whole match list
                        // starting at position 0.
                        mimeType == "video/*" || mimeType == "audio/*" -> {
                            val playerIntent = Intent(mainActivity, VideoPlayerActivity::class.java).apply {
                                putParcelableArrayListExtra("files", foundFiles)
                                putExtra("videoPosition", 0)
                            }
                            App.playlistStarted = false
                            mainActivity.startActivity(playerIntent)
                        }

                        mimeType == "image/*" -> {
                            try {
                                val imagePath = foundFiles[0].path
                                // ImagesActivity gets an array of path strings that holds only the
                                // first match.
                                val listUris = arrayOf<String>(imagePath)
                                mainActivity.startActivity(
                                    Intent(mainActivity, ImagesActivity::class.java).apply {
                                        putExtra("list_uris", listUris)
                                        putExtra("position", 0)
                                    }
                                )
                            } catch (e: ActivityNotFoundException) {
                            }
                        }

                        // The PDF viewer gets the path under "fileKey" and the display name
                        // separately.
                        mimeType == "application/pdf" -> {
                            mainActivity.startActivity(
                                Intent(mainActivity, PdfViewerActivity::class.java).apply {
                                    putExtra("fileKey", foundFiles[0].path)
                                    putExtra("fileName", foundFiles[0].name)
                                }
                            )
                        }

                        // Reached only when no MIME branch matched; a match whose extension is
                        // "folder" opens as a directory inside the app.
                        foundFiles[0].extension == "folder" -> {
                            // Путь родительской папки относительно корня хранилища
                            val folderPath = foundFiles.getOrNull(0)?.let { item ->
                                File(item.path).parent?.replace("${Environment.getExternalStorageDirectory()}/", "")
                            }
                            mainActivity.openDirectory(folderPath!!, foundFiles[0].name)
                        }

                        else -> {
                            // Other types go to an outside app through ACTION_VIEW with a content
                            // URI from the app's FileProvider, and the read-permission flag lets
                            // that app open the file.
                            val file = File(foundFiles[0].path)
                            val fileUri = FileProvider.getUriForFile(
                                mainActivity,
                                "com.example.savefromNew.provider",
                                file
                            )
                            val viewIntent = Intent(Intent.ACTION_VIEW, fileUri).apply {
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                setDataAndType(
                                    FileProvider.getUriForFile(
                                        mainActivity,
                                        "com.example.savefromNew.provider",
                                        file
                                    ),
                                    mimeType
                                )
                            }

                            // Отменяем уведомление, запланированное для этого файла
                            val database = GlobalContext.get().get<Database>()
                            // Here only the notification scheduled for this file name is looked up
                            // in the DAO, then cancelled and removed before the viewer starts.
                            val name = foundFiles[0].name
                            val localNotificationDao = database.getHistoryDao()
                            val notification = localNotificationDao.findByFileName(name!!)
                            if (notification != null) {
                                val requestCode = notification.mId
                                (mainActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                                    PendingIntent.getBroadcast(
                                        mainActivity,
                                        requestCode,
                                        Intent(mainActivity, LocalNotificationBroadcastReceiver::class.java),
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                    )
                                )
                                localNotificationDao.remove(notification)
                            }

                            try {
                                // ActivityNotFoundException means no installed app handles this
                                // type, which is reported with a short toast.
                                mainActivity.startActivity(viewIntent)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(
                                    mainActivity,
                                    R.string.no_application,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // Отменяем все запланированные уведомления и очищаем их таблицу
                    val localNotificationDao = GlobalContext.get().get<Database>().getHistoryDao()
                    // Runs after whichever viewer branch was taken, as long as a match was found.
                    val notifications = localNotificationDao.getAll()
                    for (index in 0 until notifications.size) {
                        val requestCode = notifications[index].mId
                        (mainActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                            PendingIntent.getBroadcast(
                                mainActivity,
                                requestCode,
                                Intent(mainActivity, LocalNotificationBroadcastReceiver::class.java),
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                    }
                    localNotificationDao.clear()
                }
            }

            745234 -> {
                // Возобновляем закачку, прерванную ошибкой сети
                val sharedPreferences =
                    mainActivity.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
                // The name is saved when a download stops on a network error; if none is saved, no
                // broadcast is sent.
                val fileName = sharedPreferences.getString("file_name_after_network_error", null)
                if (fileName != null) {
                    // The resume request goes out as a broadcast on this action, with the file
                    // name as its extra.
                    mainActivity.sendBroadcast(
                        Intent("intent_filter_broadcast_resume_download").apply {
                            putExtra("file_name", fileName)
                        }
                    )
                }
                // The key is cleared either way, so a later tap cannot resend an old resume
                // request.
                sharedPreferences.edit()
                    .putString("file_name_after_network_error", null)
                    .apply()
                // Removes the shown notification by its fixed id through the app's notification
                // manager.
                LocalNotificationManager.getInstance(mainActivity).cancel(57831)
            }

            798234 -> {
                // Переходим на вкладку хранилища
                mainActivity.bottomNavigation.selectedItemId = R.id.navigation_storage
                // A missing extra skips both the image viewer and the alarm cleanup.
                val imagePaths = intent.getStringArrayListExtra("image_paths")
                if (imagePaths != null) {
                    // Converted to an array to match the form the image branch above passes as
                    // "list_uris".
                    val listUris = imagePaths.toTypedArray()
                    mainActivity.startActivity(
                        Intent(mainActivity, ImagesActivity::class.java).apply {
                            putExtra("list_uris", listUris)
                            putExtra("position", 0)
                        }
                    )

                    // Отменяем все запланированные уведомления и очищаем их таблицу
                    val localNotificationDao = GlobalContext.get().get<Database>().getHistoryDao()
                    val notifications = localNotificationDao.getAll()
                    for (index in 0 until notifications.size) {
                        val requestCode = notifications[index].mId
                        (mainActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                            PendingIntent.getBroadcast(
                                mainActivity,
                                requestCode,
                                Intent(mainActivity, LocalNotificationBroadcastReceiver::class.java),
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                    }
                    localNotificationDao.clear()
                }
            }
        }
    }
}
