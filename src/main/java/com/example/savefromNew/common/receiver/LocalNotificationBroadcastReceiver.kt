/*
 * Builds and posts a local notification from the broadcast's extras. Without a positive
 * local_notif_time_stamp, it posts a plain message that opens MainActivity with the action
 * retention. Otherwise it copies selected extras into the activity intent according to
 * local_notif_state and uses the message text as the intent action. Both branches use the same
 * channel and notification id 1, so each post replaces any notification already shown with that
 * id.
 */
package com.example.savefromNew.common.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.app.NotificationCompat
import app.notification.NotificationScheduler
import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity

class LocalNotificationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        val notificationManager = NotificationScheduler.createNotifier(context)
        val timeInMillis = intent.getLongExtra("local_notif_time_stamp", -1L)
        // A missing extra gives the default -1, and both -1 and 0 take this branch, as does any
        // value below 1.
        if (timeInMillis < 1) {
            val builder = NotificationCompat.Builder(context, "notif_channel_vdp_local_notif").apply {
                val defaultIntent = Intent(context, MainActivity::class.java)
                defaultIntent.action = "retention"
                val pendingIntent: PendingIntent =
                    PendingIntent.getActivity(context, 0, defaultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                setContentTitle(intent.getStringExtra("local_notif_message"))
                setStyle(NotificationCompat.BigTextStyle().run {
                    bigText(intent.getStringExtra("local_notif_message"))
                })
                setContentIntent(pendingIntent)
                setSmallIcon(R.drawable.ic_notification)
                setAutoCancel(true)
                setColor(Color.WHITE)
            }
            notificationManager.notify(1, builder.build())
        } else {

            val state = intent.getIntExtra("local_notif_state", 0)
            val builder = NotificationCompat.Builder(context, "notif_channel_vdp_local_notif").apply {
                val defaultIntent = Intent(context, MainActivity::class.java)
                // Only the two listed state codes copy extras; any other state leaves the intent
                // with just its action and flags.
                when (state) {
                    66352 -> {
                        defaultIntent.apply {
                            putExtra("local_notif_state", 66352)
                            putExtra("local_notif_file_name", intent.getStringExtra("local_notif_file_name"))
                        }
                    }
                    9462 -> {
                        defaultIntent.apply {
                            putExtra("local_notif_state", 9462)
                            putExtra("local_notif_file_name", intent.getStringExtra("local_notif_file_name"))
                            // The time stamp copied here is at least 1, since only such values
                            // reach this branch.
                            putExtra("local_notif_time_stamp", intent.getLongExtra("local_notif_time_stamp", 0L))
                        }
                    }
                }
                defaultIntent.action = intent.getStringExtra("local_notif_message")
                // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already at the top of the task,
                // which then receives the intent through onNewIntent instead of being recreated.
                defaultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                val pendingIntent: PendingIntent =
                    PendingIntent.getActivity(context, 0, defaultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                setContentTitle(intent.getStringExtra("local_notif_message"))
                setStyle(NotificationCompat.BigTextStyle().run {
                    bigText(intent.getStringExtra("local_notif_message"))
                })
                setContentIntent(pendingIntent)
                setSmallIcon(R.drawable.ic_notification)
                setAutoCancel(true)
                setColor(Color.WHITE)
            }
            notificationManager.notify(1, builder.build())
        }
    }
}
