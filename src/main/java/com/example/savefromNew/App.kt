/*
 * Sets up process-wide services when the app process starts, in this order: the Koin container,
 * analytics trackers and first-open tracking, the PRDownloader library, startup preference flags,
 * a media-scanner broadcast and the Google Mobile Ads SDK. Koin must start first, because the
 * analytics manager and SharedPreferences are then fetched from it. The companion object holds
 * mutable static state shared across the app: status flags, one player, LiveData channels, a temp
 * directory path and a file list.
 */
package com.example.savefromNew

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Environment
import app.ads.AdsInitListener
import app.analytics.AnalyticsManager
import app.di.AppModules
import app.gallery.model.DownloadedLiveDataObject
import app.player.PlayerContract
import app.player.VideoPlayer
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.example.savefromNew.common.model.FileManagerItem
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.google.android.gms.ads.MobileAds
import androidx.lifecycle.MutableLiveData
import java.util.ArrayList
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class App : Application() {

    /**
     * Starts true, and onCreate replaces it with the stored flag before clearing that flag. It is
     * therefore true only on the first launch after install or after the preferences are wiped.
     */
    @JvmField
    var firstTimeInStorage: Boolean = true

    override fun onCreate() {
        super.onCreate()

        //Koin initialize
        startKoin {
            // Koin 3.1.6 times module loading at INFO with a kotlin.time API that Kotlin 1.9's
            // stdlib no longer has (IncompatibleClassChangeError on TimeMark), so it logs errors only.
            androidLogger(Level.ERROR)
            // Inside the Koin DSL lambda, a bare `this` is the Koin application, so the
            // Application must be named explicitly.
            androidContext(this@App)
            modules(listOf(AppModules.appModule))
        }

        //Analytics
        val analytics = getKoin().get<AnalyticsManager>()
        // Every tracker is initialised before the first event is sent.
        for (tracker in analytics.trackers) {
            tracker.init()
        }
        analytics.trackEvent(R.string.event_app_session_start, emptyMap())
        val prefs: SharedPreferences = get()
        // An absent key reads as true. Writing false right after the event makes first_open fire
        // once per install. apply() writes in the background.
        if (prefs.getBoolean("pref_first_open", true)) {
            analytics.trackEvent(R.string.event_app_first_open, emptyMap())
            prefs.edit().putBoolean("pref_first_open", false).apply()
        }


        //Downloader library initialize
        val config: PRDownloaderConfig = PRDownloaderConfig.newBuilder()
        // Both timeouts are in milliseconds: 20*1000 = 20000 ms, which is 20 seconds.
        config.setReadTimeout(20*1000)
        config.setConnectTimeout(20*1000)
        config.setUserAgent("PRDownloader")
        config.setDatabaseEnabled(true)
        PRDownloader.initialize(applicationContext, config.build())
        // Removes stored download records older than 30 days.
        PRDownloader.cleanUp(30)

        val settings = getKoin().get<SharedPreferences>()
        // The stored value is read before it is overwritten with false, so the field keeps this
        // launch's answer.
        firstTimeInStorage = settings.getBoolean("pref_first_time_in_storage", true)
        settings.edit().putBoolean("pref_first_time_in_storage", false).apply()
        // Resets the copy/move mode, the current path and the in-progress flag on every launch.
        getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE).edit()
            .putBoolean("shared_prefs_current_mode_copy_move", false)
            .putString("shared_prefs_current_path", "DownloadHelper")
            .putBoolean("shared_prefs_is_download_in_progress", false).apply()


        // Asks the media scanner to scan the DownloadHelper folder under external storage.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data =
            Uri.parse("file://" + Environment.getExternalStorageDirectory().absolutePath + "/DownloadHelper")
        sendBroadcast(intent)

        //Initializing google ads sdk
        MobileAds.initialize(this, AdsInitListener.INSTANCE)
    }

    companion object {
        @JvmField var initialized = false
        @JvmField var playlistStarted = false

        @JvmField var isPaused = false

        @JvmField var isScanning = false

        /**
         * A single VideoPlayer is created when the companion is first loaded and shared by all
         * callers.
         */
        @JvmField var player: PlayerContract = VideoPlayer()

        @JvmField var resultsLiveData = MutableLiveData<DownloadedLiveDataObject>()
        @JvmField var downloadsLiveData = MutableLiveData<ArrayList<DownloadObject?>>()
        @JvmField var eventsLiveData = MutableLiveData<Unit>()
        @JvmField var tempDirectory: String = ""
        /**
         * Static setter for Java callers.
         */
        @JvmStatic fun setTempDirectory(value: String) { tempDirectory = value }
        @JvmField var sessionLiveData = MutableLiveData<Unit>()

        @JvmField var fileManagerItems: MutableList<FileManagerItem> = ArrayList()
    }
}
