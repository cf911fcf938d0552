/*
 * Reacts to connectivity broadcasts by reading Wi-Fi and mobile state together with the download
 * flags kept in the shared_prefs_events preferences. If both networks are lost during a download,
 * it records that and broadcasts a stop request. On mobile data with connection type 1 stored, it
 * posts a resume notification. Otherwise, once any network is up, it broadcasts a resume for the
 * saved file name and then clears that name.
 */
package app.network

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager

import app.notification.NotificationScheduler

import com.example.savefromNew.R
import com.example.savefromNew.main.MainActivity

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

class NetworkChangeReceiver: BroadcastReceiver() {
    var notificationManager: NotificationManagerCompat?=null
    override fun onReceive(context: Context, intent: Intent) {
        val sharedPreferences = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // getNetworkInfo may return null when that network type is absent, so missing info is
        // treated as disconnected.
        val activeWifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val activeMobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val isWifiConnected = activeWifiInfo?.isConnected ?: false
        val isMobileConnected = activeMobileInfo?.isConnected ?: false
        val fileNameAfterNetworkError = sharedPreferences.getString("file_name_after_network_error",null)
        val isDownloadInProgress = sharedPreferences.getBoolean("shared_prefs_is_download_in_progress", false)
        // The none flag is set only when a download was in progress; any other state clears it,
        // including having no network and no download.
        if (!isWifiConnected && !isMobileConnected && isDownloadInProgress){
            sharedPreferences.edit()?.putBoolean("type_of_network_connection_none",true)?.apply()
            context.sendBroadcast(Intent("intent_filter_broadcast_stop_download"))
        }else{
            sharedPreferences.edit().putBoolean("type_of_network_connection_none",false).apply()
        }
        // Mobile with stored type 1 takes precedence: it shows the notification and skips the
        // automatic resume broadcast, so the saved file name is left in place.
        if (isMobileConnected && sharedPreferences.getInt("type_of_network_connection",0)==1){
            notificationManager = NotificationScheduler.createNotifier(context)
            val notifyBuilder = NotificationCompat.Builder(context, "notif_channel_vdp_local_notif")
            val resultIntent = Intent(context, MainActivity::class.java)
            resultIntent.action = "action_resume_download"
            resultIntent.putExtra("local_notif_state", 745234)
            // FLAG_UPDATE_CURRENT makes a repeated notification refresh the extras of the existing
            // request-code 0 intent.
            val resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            notifyBuilder.setContentTitle(context.resources.getString(R.string.resume_download))
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(context.resources.getString(R.string.resume_download))
            notifyBuilder.setStyle(bigTextStyle)
            notifyBuilder.setSmallIcon(R.drawable.ic_notification)
            notifyBuilder.setAutoCancel(true)
            notifyBuilder.priority = Notification.PRIORITY_LOW
            notifyBuilder.addAction(NotificationCompat.Action(R.drawable.ic_arrow_right_primary_color, context.resources
                .getString(R.string.continue_download), resultPendingIntent))
            // A fixed id means each new notice replaces the previous one instead of stacking.
            notificationManager?.notify(57831, notifyBuilder.build())
        }else{
            if (isWifiConnected || isMobileConnected) {
                fileNameAfterNetworkError?.let {
                    context.sendBroadcast(Intent("intent_filter_broadcast_resume_download").apply {
                        putExtra("file_name", fileNameAfterNetworkError)
                    })
                }
                // The name is cleared even when none was saved, so a resume is broadcast at most
                // once per saved name.
                sharedPreferences.edit().putString("file_name_after_network_error",null).apply()
            }
        }
    }
}
