package app.notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Gives the manager of the notifications the app has posted, e.g. to cancel one by its id.
 */
object LocalNotificationManager {

    /**
     * JvmStatic lets Java call getInstance without going through INSTANCE.
     */
    @JvmStatic
    fun getInstance(context: Context): NotificationManagerCompat = NotificationManagerCompat.from(context)
}
