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
import h.j.c.k_2
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Random

class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Only messages with a notification payload produce a notification; data-only messages are
        // ignored here.
        if (remoteMessage.n() != null) {

            val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Notification channels exist only from API 26; creating an existing channel again is
            // a no-op, so repeating this per message is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                val channel = NotificationChannel(
                    "com.inc_3205.vdpfilemanager",
                    "VDP news", NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.description = "FCM notification"
                notificationManager.createNotificationChannel(channel)
            }

            val notificationBuilder =
                    k_2(this, "com.inc_3205.vdpfilemanager")


            // The image branch is taken only when the payload has a non-null image field.
            if (remoteMessage.n().c?.let { Uri.parse(it) } != null) {

                // low priority
                notificationBuilder.e(-1)
                notificationBuilder.B.`when` = System.currentTimeMillis()
                notificationBuilder.B.icon = R.drawable.ic_notification
                var bitmap: Bitmap? = null
                // The image is fetched synchronously on the message-handling thread; on any
                // IOException the bitmap stays null and the notification is still shown without
                // it.
                try {
                    val imageUrl = remoteMessage.n().c
                        ?.let { Uri.parse(it) }
                    val url = URL(imageUrl.toString())
                    val myBitmap = url.openConnection() as HttpURLConnection
                    myBitmap.doInput = true
                    myBitmap.connect()
                    val input: InputStream? = myBitmap.inputStream;
                    bitmap = BitmapFactory.decodeStream(input)
                } catch (e: IOException) {
                }
                // A null bitmap here leaves the notification with no large image.
                notificationBuilder.g(bitmap)
                notificationBuilder
                    .d(remoteMessage.n().a)
                notificationBuilder
                    .c(remoteMessage.n().b)
                notificationBuilder.i =
                        k_2.b("Content info")

            } else {

                // low priority
                notificationBuilder.e(-1)
                notificationBuilder.B.`when` = System.currentTimeMillis()
                notificationBuilder.B.icon = R.drawable.ic_notification
                notificationBuilder
                    .d(remoteMessage.n().a)
                notificationBuilder
                    .c(remoteMessage.n().b)
                notificationBuilder.i =
                        k_2.b("Content info")

            }
            // A random id means each message shows as a separate notification rather than
            // replacing an earlier one; collisions are possible but unlikely.
            val notificationId = Random().nextInt()
            notificationManager.notify(notificationId, notificationBuilder.a())
        }
    }
}
