package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import app.util.files.FileUtils
import com.example.savefromNew.R
import com.example.savefromNew.common.db.downloads.DownloadObject
import java.io.File

/**
 * A helper class for download notifications.
 * @param context Context to use helper in.
 * @param downloadObject Downloadable to show in notification.
 * @param downloadFileName File name to show in notification.
 */
class NotificationHelper(@JvmField val context: Context,
		@JvmField val downloadObject: DownloadObject,
		@JvmField val downloadFileName: String) {

	/**
	 * This file is separate from the injected SharedPreferences. The in-progress flag below lives
	 * only here.
	 */
	@JvmField val preferences = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)

	/**
	 * Produces a {@link PendingIntent} that can be used to open downloaded file.
	 * @param mimeType MIME type of the file.
	 * @param fileName Name of the file in the download folder.
	 */
	fun createOpenIntent(mimeType: String, fileName: String): PendingIntent {
		// Files are looked up under DownloadHelper in external storage, so fileName must be
		// relative to that folder.
		val downloadedFile = File("${Environment.getExternalStorageDirectory()}/DownloadHelper/$fileName")
		// The authority string must match the provider declared by the app, or getUriForFile
		// throws.
		val openFileIntent = Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(context, "com.example.savefromNew.provider", downloadedFile)).apply {
			// Lets the viewer app read the content URI without storage permission.
			addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
			setDataAndType(FileProvider.getUriForFile(context, "com.example.savefromNew.provider", downloadedFile), mimeType)
		}

		// Request code 0 and no flags, so intents built this way share one PendingIntent slot.
		return PendingIntent.getActivity(context, 0, openFileIntent, 0)
	}

	// Cuts long names to 15 characters and appends the file extension.
	private fun getNameForNotification(text: String, downloadObject: DownloadObject): CharSequence {
		var desiredText = text
		// Any name of 15 or more characters is cut. For example, a 20-character name becomes its
		// first 15 characters, then "...", then the extension.
		if (desiredText.length > 14) {
			desiredText = desiredText.substring(0, 15)
			desiredText += "..."
			desiredText += FileUtils.getDotExtension(downloadObject)
		}
		return desiredText
	}

	/**
	 * Builds the initial progress notification, without a progress bar.
	 */
	fun createProgressNotification(): Notification {

		// The flag is set on every build and is never cleared in this class.
		with(preferences.edit()) {
			putBoolean("shared_prefs_is_download_in_progress", true)
			apply()
		}
		// The channel id must name a channel that already exists on newer Android versions, or
		// nothing is shown.
		val builder = NotificationCompat.Builder(context, "notif_channel_vdp_local_notif").apply {
			setContentText(getNameForNotification(downloadFileName, downloadObject))
			setContentTitle(context.resources.getString(R.string.download_in_progress))
			setSmallIcon(android.R.drawable.stat_sys_download)
			setPriority(NotificationCompat.PRIORITY_LOW)
		}

		return builder.build()
	}

	/**
	 * Builds and shows cancel notification.
	 */
	fun cancelNotification(notificationManagerCompat: NotificationManagerCompat) {
		val builder = NotificationCompat.Builder(context, "notif_channel_vdp_local_notif").apply {
			setContentTitle(context.resources.getString(R.string.download_canceled))
			setProgress(0, 0, false)
			setSmallIcon(android.R.drawable.stat_sys_download_done)
			setContentText(downloadFileName)
			// auto-cancel on, ongoing off
			setAutoCancel(true)
			setOngoing(false)
		}

		// Id 2355 matches the progress notification, so this replaces it instead of adding a
		// second one.
		notificationManagerCompat.notify(2355, builder.build())
	}

	/**
	 * Builds notification with the given parameters. Notification tells the user about download.
	 * @param length Length of the download; its value divided by 1024 is the progress maximum.
	 * @param count Current progress value.
	 * @param notificationManager Notification manager that is responsible for this task.
	 */
	fun updateProgress(length: Long, count: Int, notificationManager: NotificationManagerCompat) {
		with(preferences.edit()) {
			putBoolean("shared_prefs_is_download_in_progress", true)
			apply()
		}
		val builder = NotificationCompat.Builder(context, "notif_channel_vdp_local_notif").apply {
			setContentText(getNameForNotification(downloadFileName, downloadObject))
			setContentTitle(context.resources.getString(R.string.download_in_progress))
			setSmallIcon(android.R.drawable.stat_sys_download)
			// Converts bytes to KiB for the maximum. For example, 10,485,760 bytes gives a maximum
			// of 10240, and count is measured against that. Lengths above about 2 TiB overflow the
			// Int.
			setProgress((length / 1024).toInt(), count, false)
		}

		// Reuses id 2355, so each update replaces the previous progress notification.
		notificationManager.notify(2355, builder.build())
	}

}
