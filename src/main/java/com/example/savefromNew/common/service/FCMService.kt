/*
 * Turns incoming Firebase messages that carry a notification payload into low-priority system
 * notifications on a fixed channel. When the payload has an image URL, the image is fetched over
 * HTTP and decoded as the large icon before the notification is built. Otherwise only the title
 * and body are set. Each notification gets a random id.
 */
package com.example.savefromNew.common.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import com.example.savefromNew.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import androidx.core.app.NotificationCompat
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Random

class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Messages without a notification part, such as data-only messages, produce nothing here.
        if (remoteMessage.notification != null) {

            val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Notification channels exist only from Android O. The channel id must match the one
            // passed to the builder below, or the notification is not shown on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                val channel = NotificationChannel(
                    "com.inc_3205.vdpfilemanager",
                    "VDP news", NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.description = "FCM notification"
                notificationManager.createNotificationChannel(channel)
            }

            val notificationBuilder =
                    NotificationCompat.Builder(this, "com.inc_3205.vdpfilemanager")


            if (remoteMessage.notification!!.imageUrl != null) {

                // low priority
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW)
                notificationBuilder.setWhen(System.currentTimeMillis())
                notificationBuilder.setSmallIcon(R.drawable.ic_notification)
                var bitmap: Bitmap? = null
                // The image is downloaded synchronously inside this callback, so posting the
                // notification waits for the download to finish.
                try {
                    val imageUrl = remoteMessage.notification!!.imageUrl
                    val url = URL(imageUrl.toString())
                    val connection = url.openConnection() as HttpURLConnection
                    connection.doInput = true
                    connection.connect()
                    val input: InputStream? = connection.inputStream;
                    // decodeStream returns null for data it cannot decode, which leaves bitmap
                    // null.
                    bitmap = BitmapFactory.decodeStream(input)
                } catch (e: IOException) {
                }
                notificationBuilder.setLargeIcon(bitmap)
                notificationBuilder
                    .setContentText(remoteMessage.notification!!.body)
                notificationBuilder
                    .setContentTitle(remoteMessage.notification!!.title)
                notificationBuilder.setContentInfo("Content info")

            } else {

                // low priority
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW)
                notificationBuilder.setWhen(System.currentTimeMillis())
                notificationBuilder.setSmallIcon(R.drawable.ic_notification)
                notificationBuilder
                    .setContentText(remoteMessage.notification!!.body)
                notificationBuilder
                    .setContentTitle(remoteMessage.notification!!.title)
                notificationBuilder.setContentInfo("Content info")

            }
            // A random id makes each message a separate notification instead of replacing the
            // previous one; two equal random values would still overwrite each other.
            val notificationId = Random().nextInt()
            notificationManager.notify(notificationId, notificationBuilder.build())
        }
    }
}
