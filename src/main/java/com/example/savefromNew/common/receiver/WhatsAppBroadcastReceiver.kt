/*
 * Checks the WhatsApp Images folder on external storage for files changed in the last hour. If any
 * exist, it posts one notification whose tap opens MainActivity with the action whats_app and the
 * full paths of those files. Subdirectories are skipped, and nothing is posted when the folder is
 * missing, unreadable or has no recent files.
 */
package com.example.savefromNew.common.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Environment
import androidx.core.app.NotificationCompat
import app.notification.NotificationScheduler
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.main.MainActivity
import java.io.File

class WhatsAppBroadcastReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Read once per process and used to cut this prefix, plus the separator, from each path to
         * form a relative path.
         */
        private val externalStorageRoot = Environment.getExternalStorageDirectory().toString()
    }

    override fun onReceive(context: Context, intent: Intent) {

        // One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
        val hourAgoMills = System.currentTimeMillis() - 60 * 60 * 1000
        val statusesPath = Environment.getExternalStorageDirectory()
            .toString() + "/WhatsApp/Media/WhatsApp Images"
        // listFiles returns null when the folder does not exist or cannot be read, so fileList is
        // null in that case.
        val fileList = File(statusesPath).listFiles()?.filter { it.isDirectory.not() && it.lastModified() > hourAgoMills }?.map { file ->
            FileManagerItem(
                file.name,
                file.lastModified(),
                file.path,
                file.path.substring(externalStorageRoot.length + 1),
                "none",
                0L,
                0L,
                null
            )
        }

            if (!fileList.isNullOrEmpty()) {
                val notificationManager = NotificationScheduler.createNotifier(context)
                val imagePaths = fileList.mapNotNull { it.path }
                val builder = NotificationCompat.Builder(context, "notif_channel_vdp_local_notif").apply {
                    val defaultIntent = Intent(context, MainActivity::class.java)
                    defaultIntent.apply {
                        action = "whats_app"
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        // Wrapped in an ArrayList so the extra is stored as a Serializable list.
                        putExtra("image_paths", ArrayList(imagePaths))
                        putExtra("local_notif_state", 798234)
                    }
                    val pendingIntent: PendingIntent =
                        PendingIntent.getActivity(context, 0, defaultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    setContentTitle(context.resources.getString(R.string.whats_app_new_images))
                    setContentIntent(pendingIntent)
                    setSmallIcon(R.drawable.ic_notification)
                    setAutoCancel(true)
                    setColor(Color.WHITE)
                }
                notificationManager.notify(1, builder.build())
            }
        }
    }
