/*
 * Runs the app's main screen: bottom navigation, a download queue stored in the database and
 * handed one item at a time to DownloadService, a copy/move bar for the file manager, and a
 * collapsed media player. onCreate loads the queue, registers six broadcast receivers (plus a
 * connectivity receiver from API N), asks for storage permissions with request code 2 and sets up
 * notification alarms; onDestroy undoes the registrations and releases App.player. Every queue
 * change ends in startNextDownload, which pushes the list to the ProcessingFilesFragment and to
 * App.downloadsLiveData. The "shared_prefs_is_download_in_progress" flag in prefs gates starting a
 * new item, so callers clear it before calling. Permission results with code 1 enqueue
 * currentDownload, while code 2 handles the launching intent once and otherwise prepares the
 * DownloadHelper folder.
 */
package com.example.savefromNew.main

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.ads.provideAnalyticsManager
import app.ads.provideDatabase
import app.sort.UrlSelectionListener
import app.analytics.AnalyticsManager
import app.browser.ui.BrowserFragment
import app.notification.CollapsedPlayer
import app.notification.DirectoryMap
import app.notification.FileBrowser
import app.notification.NotificationIntentHandler
import app.notification.NotificationScheduler
import app.network.NetworkChangeReceiver
import app.download.callbacks.DownloadItemClickListener
import app.download.callbacks.DownloadItemDeleteListener
import app.download.callbacks.DownloadItemMenuListener
import app.download.callbacks.DownloadItemShareListener
import app.download.callbacks.DownloadListenerMarker
import app.download.callbacks.ProcessingFilesFragment
import app.categories.CategoriesListener
import app.filemanager.ui.ActionCallbacks
import app.filemanager.ui.ClickCallbacks
import app.filemanager.ui.FileManagerFragment
import app.notification.FileBrowser.FileManagerListener
import app.filemanager.ui.OpenPathCallback
import app.download.BackgroundRunner.FileOperationListener
import app.filemanager.ui.EntryRenameCallback
import app.filemanager.ui.DirectoryLoadCallback
import app.filemanager.list.FileListAdapter
import app.player.VideoPlayer
import app.search.ui.SearchFragment
import app.main.BackClickListener
import app.main.ButtonClickListener
import app.main.DownloadCompleteReceiver
import app.main.DownloadCountObserver
import app.main.DownloadProgressReceiver
import app.main.DownloadRemoveReceiver
import app.main.DownloadUpdateReceiver
import app.main.FileActionClickListener
import app.main.showHomeFragment
import app.main.InterstitialLoadCallback
import app.main.NavItemListener
import app.main.NetworkErrorReceiver
import app.main.PermissionRequestDialog
import app.main.RemoteConfigListener
import app.main.ServiceRestartReceiver
import app.main.StartupRunnable
import app.main.ToolbarClickListener
import app.main.UpdateNoticeCallback

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.db.downloads.DownloadObject
import com.example.savefromNew.common.model.DirectoryPathElement
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.common.receiver.WhatsAppBroadcastReceiver
import com.example.savefromNew.common.service.DownloadService
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mopub.mobileads.dfp.adapters.MoPubAdapter

import org.koin.android.ext.android.get

import java.io.File
import java.util.Locale

/**
 * Implements the callback interfaces of the download list, file manager, browser, categories and
 * permission dialog, so those components call back into this one activity. The fields below are
 * shared state between those callbacks.
 */
open class MainActivity : AppCompatActivity(), DownloadItemShareListener, DownloadItemDeleteListener,
    DownloadItemMenuListener, DirectoryLoadCallback, OpenPathCallback, FileManagerListener,
    FileOperationListener, DownloadItemClickListener, UrlSelectionListener, CategoriesListener,
    PermissionRequestDialog.OnGotItClickListener, EntryRenameCallback, BrowserFragment.BrowserFragmentListener {

    companion object {
        @JvmField
        val DEFAULT_STATE = 0
    }

    /**
     * Set by onDownloadSelected before the request with code 1; on a grant, that handler appends
     * it to the queue. startNextDownload overwrites it with the item it hands to the service and
     * sets it to null once the queue is empty.
     */
    @JvmField
    var currentDownload: DownloadObject? = null

    /**
     * Starts as a SearchFragment; onUrlSelected removes whatever instance this holds from the
     * fragment manager.
     */
    lateinit var currentFragment: Fragment

    /**
     * Index 0 is the next item to start. Entries may be null (code 1 appends currentDownload
     * unchecked) or canceled; startNextDownload rotates such entries to the back. onCreate
     * replaces this list with the database contents.
     */
    @JvmField
    var downloadQueue: ArrayList<DownloadObject?> = ArrayList()

    /**
     * One instance, reused for both request codes; showPermissionRationale checks isAdded so it is
     * never shown twice at once.
     */
    lateinit var permissionDialog: PermissionRequestDialog

    /**
     * This field and the next four all hold the same ProcessingFilesFragment, assigned in
     * onCreate. Touching any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var progressListener: QueueStateController

    lateinit var queueController: QueueListController

    lateinit var queueStatusController: DownloadListenerMarker

    lateinit var queueViewHolder: QueueViewHolder

    lateinit var networkErrorListener: NetworkErrorListener

    /**
     * The file manager fragment taking part in copy/move, set by onFileManagerAttached and
     * onItemSelectionChanged.
     */
    @JvmField
    var copyMoveFragment: ClickCallbacks? = null

    /**
     * onTabChanged casts this to FileManagerFragment, so it must be set before copy/move mode is
     * left.
     */
    var copyMoveSourceFragment: ActionCallbacks? = null

    /**
     * Directory the file manager is showing, updated by onFileManagerAttached and
     * onDirectoryLoaded.
     */
    @JvmField
    var copyMovePath: String? = null

    var copyMoveAdapter: FileListAdapter? = null

    /**
     * Each receiver below is created and registered in onCreate and unregistered in onDestroy.
     * This one gets "intent_filter_broadcast_download_finished".
     */
    lateinit var finishedReceiver: BroadcastReceiver

    /**
     * Receives "intent_filter_broadcast_pre_download".
     */
    lateinit var preDownloadReceiver: BroadcastReceiver

    lateinit var progressReceiver: BroadcastReceiver

    /**
     * Holds a NetworkErrorReceiver, registered for "intent_filter_broadcast_stop_download".
     */
    lateinit var stopReceiver: BroadcastReceiver

    /**
     * Holds a DownloadRemoveReceiver, registered for "intent_filter_broadcast_resume_download".
     */
    lateinit var resumeReceiver: BroadcastReceiver

    /**
     * Holds a ServiceRestartReceiver, registered for "collapse_player_action".
     */
    lateinit var collapsePlayerReceiver: BroadcastReceiver

    lateinit var bottomNavigation: BottomNavigationView

    lateinit var copyPasteLayout: LinearLayout

    lateinit var copyTitleLayout: LinearLayout

    lateinit var collapsedPlayer: ConstraintLayout

    /**
     * Set to true in the code 2 grant path when a nonzero finished-files badge was cleared there.
     */
    @JvmField
    var badgesCleared: Boolean = false

    lateinit var playerItemName: TextView

    lateinit var playerItemDuration: TextView

    lateinit var playerItemTime: TextView

    lateinit var closeButton: ImageView

    lateinit var pauseButton: ImageView

    lateinit var resumeButton: ImageView

    /**
     * The "shared_prefs_events" file, which holds the download-in-progress flag, badge count,
     * current fragment and copy/move flag. openDirectory checks isInitialized because it may run
     * before onCreate assigns this.
     */
    lateinit var prefs: SharedPreferences

    /**
     * True only between onGotItClicked and the next denial result. A denial while it is set, with
     * no rationale allowed, sends the user to the app's system settings instead of showing the
     * dialog again.
     */
    var pendingSettingsRedirect: Boolean = false

    /**
     * Lets the launching intent be handled only on the first code 2 grant. It goes back to true
     * when that grant finds WRITE_EXTERNAL_STORAGE still not granted.
     */
    var shouldHandleIntent: Boolean = true

    /**
     * A single instance, detached and reattached around programmatic tab changes so that those
     * changes do not run its selection logic.
     */
    val navigationListener = NavItemListener(this)

    val networkChangeReceiver = NetworkChangeReceiver()

    @JvmField
    var lastActionTime: Long = 0

    lateinit var database: Database

    lateinit var queuePresenter: ProcessingFilesFragment

    /**
     * Created with the activity instance itself, so it exists before onCreate runs.
     */
    @JvmField
    val eventLogger: AnalyticsManager = provideAnalyticsManager(this)

    /**
     * Starts the queue head when nothing is in progress. If the head is null or canceled and a
     * ready item exists, the head moves to the back and the method recurses. Example: [canceled A,
     * B] gives readyCount 1 and becomes [B, A]; B then starts, leaving [A]. If no entry is ready,
     * only the download block is hidden. When the in-progress flag is set and the queue is not
     * empty, nothing happens.
     */
    fun startNextDownload() {
        if (downloadQueue.size != 0 && !prefs.getBoolean("shared_prefs_is_download_in_progress", false)) {
            if (downloadQueue[0] == null || downloadQueue[0]!!.isCanceled) {
                if (downloadQueue.size > 0) {
                    val readyCount = downloadQueue.count { it != null && !it.isCanceled }
                    // Rotate the queue until an item that can be started comes first
                    if (readyCount != 0) {
                        downloadQueue.add(downloadQueue[0])
                        downloadQueue.removeAt(0)
                        // Recursion ends because a ready item reaches index 0 within queue-size
                        // rotations; readyCount is recounted on each call.
                        startNextDownload()
                        return
                    }
                }

                (queueStatusController as ProcessingFilesFragment).setDownloadBlockHidden(true)
            } else {
                // The head is passed to the service as an extra, so DownloadObject must be
                // Parcelable or Serializable for putExtra to accept it.
                val currentDownloadObject = downloadQueue[0]
                val service = Intent(this, DownloadService::class.java)
                service.action = "service_start_action"
                service.putExtra("extra_current_download_object", currentDownloadObject)
                // startService can throw IllegalStateException when the app may not start a
                // background service. The error is printed and the item stays at the head of the
                // queue, for the next call to start.
                try {
                    startService(service)
                } catch (ex: IllegalStateException) {
                    ex.printStackTrace()
                    return
                }

                // The item leaves the queue only after startService succeeded, so a failed start
                // loses nothing.
                this.currentDownload = downloadQueue[0]
                downloadQueue.removeAt(0)
                (queueController as ProcessingFilesFragment).updateQueue(downloadQueue)
                (queueStatusController as ProcessingFilesFragment).setDownloadBlockHidden(false)
                // LiveData receives the same list object, so later in-place changes are visible to
                // observers before the next assignment notifies them.
                App.downloadsLiveData.value = downloadQueue
            }
        } else if (downloadQueue.size == 0) {
            // This branch runs whenever the queue is empty, whatever the in-progress flag says. It
            // clears the head reference and hides the current-download block.
            this.currentDownload = null
            (queueViewHolder as ProcessingFilesFragment).currentDownloadBlock?.visibility = View.GONE
            App.downloadsLiveData.value = arrayListOf()
        }
    }

    /**
     * Order matters: setContentView must come before the findViewById calls, and prefs must be
     * assigned before showBadge and any queue method reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        database = provideDatabase(this)

        val updateNoticeCallback = UpdateNoticeCallback(this)

        // Both objects come from the Koin container. The listener gets the update notice callback
        // so it can act once the fetch completes.
        val fetcher = get<FirebaseRemoteConfig>()
        val preferences = get<SharedPreferences>()
        fetcher.fetch().addOnCompleteListener(RemoteConfigListener(fetcher, preferences, updateNoticeCallback))

        val adRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(MoPubAdapter::class.java, MoPubAdapter.BundleBuilder().build())
            .build()
        // The result is delivered asynchronously to InterstitialLoadCallback, which holds this
        // activity.
        InterstitialAd.load(this, getString(R.string.admob_interstitial), adRequest, InterstitialLoadCallback(this))

        val directoryMap = DirectoryMap(this)

        bottomNavigation = findViewById(R.id.bottom_navigation_bar)
        copyPasteLayout = findViewById(R.id.ll_copy_paste)
        copyTitleLayout = findViewById(R.id.cl_copy_title)

        collapsedPlayer = findViewById(R.id.constraint_layout_collapsed_player)
        playerItemName = findViewById(R.id.text_view_player_item_name)
        playerItemDuration = findViewById(R.id.text_view_player_item_duration)
        playerItemTime = findViewById(R.id.text_view_player_item_time)
        closeButton = findViewById(R.id.image_view_close)
        pauseButton = findViewById(R.id.image_view_pause)
        resumeButton = findViewById(R.id.image_view_resume)

        findViewById<View>(R.id.iv_back).setOnClickListener(BackClickListener(this))

        // Same file that onPause writes through its own getSharedPreferences call.
        prefs = getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
        queuePresenter = ProcessingFilesFragment()
        currentFragment = SearchFragment()
        permissionDialog = PermissionRequestDialog()

        // The cast requires getAll to return an ArrayList instance. Stored records become the
        // initial queue, so downloads survive a restart.
        downloadQueue = database.getDownloadDao().getAll() as ArrayList<DownloadObject?>

        // One ProcessingFilesFragment fills all five controller roles. The casts back to
        // ProcessingFilesFragment elsewhere depend on this.
        progressListener = queuePresenter
        queueController = queuePresenter
        queueViewHolder = queuePresenter
        queueStatusController = queuePresenter
        networkErrorListener = queuePresenter

        // Written on every create. The code 2 permission handler compares this key with
        // "fragment_file_manager" to decide whether to act.
        prefs.edit().putString("current_fragment", "fragment_processing").apply()

        // Each receiver gets this activity, so broadcasts can drive the queue and views here.
        finishedReceiver = DownloadCompleteReceiver(this)
        preDownloadReceiver = DownloadUpdateReceiver(this)
        progressReceiver = DownloadProgressReceiver(this)
        stopReceiver = NetworkErrorReceiver(this)
        resumeReceiver = DownloadRemoveReceiver(this)
        collapsePlayerReceiver = ServiceRestartReceiver(this)

        // From API N, CONNECTIVITY_ACTION is delivered only to receivers registered at runtime, so
        // it is registered here and unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val networkRecIntentFilter = IntentFilter()
            networkRecIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(networkChangeReceiver, networkRecIntentFilter)
        }

        // These action strings must match what the broadcast senders use, or the receivers never
        // fire.
        val finishedIntentFilter = IntentFilter("intent_filter_broadcast_download_finished")
        val progressIntentFilter = IntentFilter("intent_filter_broadcast_download_progress")
        val preDownloadIntentFilter = IntentFilter("intent_filter_broadcast_pre_download")
        val stopIntentFilter = IntentFilter("intent_filter_broadcast_stop_download")
        val removeIntentFilter = IntentFilter("intent_filter_broadcast_resume_download")
        val collapsePlayerIntentFilter = IntentFilter("collapse_player_action")

        registerReceiver(finishedReceiver, finishedIntentFilter)
        registerReceiver(progressReceiver, progressIntentFilter)
        registerReceiver(preDownloadReceiver, preDownloadIntentFilter)
        registerReceiver(stopReceiver, stopIntentFilter)
        registerReceiver(resumeReceiver, removeIntentFilter)
        registerReceiver(collapsePlayerReceiver, collapsePlayerIntentFilter)

        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener)

        // Restores the finished-files count saved by incrementFinishedBadge.
        showBadge(R.id.navigation_storage, prefs.getInt("shared_prefs_finished_files_badges", 0))

        // Request code 2 routes the result to the second branch of onRequestPermissionsResult,
        // which handles the launching intent.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            2
        )

        val scheduler = NotificationScheduler(this)
        val delaysMap = scheduler.delaysByDay
        // Keys 1 to 3 map to 1 day, 7 days and 28 days in milliseconds (86400000 = 24 × 60 × 60 ×
        // 1000; 604800000 = 7 × that; 2419200000 = 28 × that).
        delaysMap.put(1, 86400000L)
        delaysMap.put(2, 604800000L)
        delaysMap.put(3, 2419200000L)
        scheduler.showOrScheduleNotification(this, false, 0, null, -1L)

        val intent = Intent(this, WhatsAppBroadcastReceiver::class.java)
        intent.action = "whats_app"
        // FLAG_NO_CREATE returns null when no PendingIntent with the same request code 23672,
        // component and action exists. The repeating alarm is therefore set only on a launch where
        // none is registered.
        val pendingIntent = PendingIntent.getBroadcast(this, 23672, intent, PendingIntent.FLAG_NO_CREATE)
        if (pendingIntent == null) {
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val pendingIntent1 = PendingIntent.getBroadcast(this, 23672, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            // RTC is the wall clock, no wakeup. The first fire is one hour from now (3600000
            // ms), then it repeats every 24 hours (86400000 ms).
            alarmManager.setRepeating(
                AlarmManager.RTC, System.currentTimeMillis() + 3600000L, 86400000L, pendingIntent1
            )
        }

        // Wires the close, pause and resume buttons of the collapsed player view.
        val player: CollapsedPlayer = CollapsedPlayer()
        player.setupControls(this, closeButton, pauseButton, resumeButton, collapsedPlayer)

        // Observation is tied to this activity's lifecycle, so it stops automatically after
        // destroy.
        App.resultsLiveData.observe(this, DownloadCountObserver(this))
    }

    /**
     * Unregisters exactly what onCreate registered, under the same API check. Unregistering a
     * receiver that was never registered throws IllegalArgumentException. App.player must be a
     * VideoPlayer for the casts; its listener is cleared before release so it does not call into
     * the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver(finishedReceiver)
        unregisterReceiver(preDownloadReceiver)
        unregisterReceiver(progressReceiver)
        unregisterReceiver(stopReceiver)
        unregisterReceiver(resumeReceiver)
        unregisterReceiver(collapsePlayerReceiver)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            unregisterReceiver(networkChangeReceiver)
        }

        (App.player as VideoPlayer).listener = null
        App.initialized = false
        App.playlistStarted = false

        (App.player as VideoPlayer).release()
    }

    /**
     * Read, add one, write and show. Example: a stored 3 becomes 4 in prefs and on the storage
     * tab's badge.
     */
    open fun incrementFinishedBadge() {
        val oldValue = prefs.getInt("shared_prefs_finished_files_badges", 0)
        prefs.edit().putInt("shared_prefs_finished_files_badges", oldValue + 1).apply()
        showBadge(R.id.navigation_storage, oldValue + 1)
    }

    /**
     * Stores the target directory in prefs, then selects the storage tab. The prefs write is
     * skipped when prefs is not yet set.
     */
    open fun openDirectory(directoryPath: String, directoryName: String) {
        if (::prefs.isInitialized) {
            prefs.edit()
                .putBoolean("open_directory", true)
                .putString("open_directory_path", directoryPath)
                .putString("open_directory_name", directoryName)
                .apply()
        }
        bottomNavigation.selectedItemId = R.id.navigation_storage
    }

    /**
     * Re-queues an item at position id after deleting its stored record and clearing isCanceled.
     * id must be a valid index, or set throws IndexOutOfBoundsException. Ends with
     * startNextDownload, so a re-queued head starts at once when idle.
     */
    override fun onDownloadItemMenuClicked(item: DownloadObject, id: Int) {
        if (item != null) {
            removeDownloadRecord(item)
            item.isCanceled = false
            downloadQueue[id] = item

            (queueController as ProcessingFilesFragment).updateQueue(downloadQueue)
            App.downloadsLiveData.value = downloadQueue
            startNextDownload()
        }
    }

    /**
     * Records are matched by title. The matching history entry's scheduled alarm is
     * cancelled using the entry id as the request code, so the PendingIntent must match how it was
     * created.
     */
    fun removeDownloadRecord(item: DownloadObject) {
        // A null title throws here. A title with no stored record leaves everything untouched,
        // including the history entry.
        val rec = database.getDownloadDao().findByFileName(item.title!!)
        rec?.let {
            database.getDownloadDao().remove(it)
            val db = get<Database>()
            val fileNotification = db.getHistoryDao().findByFileName(item.title!!)
            fileNotification?.let {
                // The history entry id serves as the alarm's request code. The cancel matches only
                // if the alarm was created with this id and the same receiver component.
                val id = it.mId

                val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val intent = Intent(this, LocalNotificationBroadcastReceiver::class.java)
                alarmManager.cancel(
                    PendingIntent.getBroadcast(
                        this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                db.getHistoryDao().remove(it)
            }
        }
    }

    /**
     * Deletes the stored record and drops the item from the queue by equality. It does not touch a
     * download that is already running.
     */
    override fun onDownloadItemDelete(item: DownloadObject) {
        removeDownloadRecord(item)
        downloadQueue.remove(item)
        (queueController as ProcessingFilesFragment).updateQueue(downloadQueue)
        App.downloadsLiveData.value = downloadQueue
    }

    /**
     * The badge is hidden for zero or negative values. A maxCharacterCount of 2 leaves one digit
     * plus "+", so 12 shows as "9+".
     */
    fun showBadge(itemId: Int, value: Int) {
        val badge = bottomNavigation.getOrCreateBadge(itemId)
        val hasUnreadCount = value > 0
        badge.setVisible(hasUnreadCount)
        badge.backgroundColor = ContextCompat.getColor(this, R.color.app_red)
        badge.maxCharacterCount = 2
        badge.number = value
    }

    /**
     * Marks that the user came through the dialog. A following denial with no rationale then opens
     * app settings instead of looping back to the dialog.
     */
    override fun onGotItClicked(requestCode: Int) {
        pendingSettingsRedirect = true
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
    }

    /**
     * Stops the running download: hides its block, clears the in-progress flag, drops the item and
     * stops the service, then starts the next head. Clearing the flag first is what lets
     * startNextDownload proceed. The result entry is marked deleted, and reassigning the same
     * value makes LiveData notify its observers.
     */
    override fun onDownloadItemShare(item: DownloadObject) {
        (queueStatusController as ProcessingFilesFragment).setDownloadBlockHidden(true)
        prefs.edit().putBoolean("shared_prefs_is_download_in_progress", false).apply()
        downloadQueue.remove(item)
        App.downloadsLiveData.value = downloadQueue

        val service = Intent(this, DownloadService::class.java)
        service.action = "service_stop_action"
        service.putExtra("extra_current_download_object", "")
        stopService(service)

        startNextDownload()

        App.resultsLiveData.value?.let {
            it.currentDownloadObject.isDeleted = true
            App.resultsLiveData.value = App.resultsLiveData.value
        }
    }

    /**
     * Adds the fragment on top only if it is not already added, and puts it on the back stack so
     * Back removes it.
     */
    override fun onOpenFolder(selectedFragment: SearchFragment) {
        if (!selectedFragment.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fl_fragment_container, selectedFragment)
                .addToBackStack(SearchFragment::class.java.name)
            transaction.commit()
        }
    }

    /**
     * Only appends; the UI, LiveData and the service are not updated until the next queue change.
     */
    override fun onDownloadQueued(item: DownloadObject) {
        downloadQueue.add(item)
    }

    /**
     * The download waits in currentDownload until the code 1 permission result decides whether it
     * is enqueued.
     */
    override fun onDownloadSelected(item: DownloadObject) {
        currentDownload = item
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
    }

    /**
     * Stores the item if no record with its title exists, appends it, then stops the service and
     * clears the in-progress flag. Any running download is interrupted, and the queue head starts
     * immediately.
     */
    override fun onDownloadItemClicked(item: DownloadObject) {
        val downloadDao = database.getDownloadDao()
        val foundItem = downloadDao.findByFileName(item.title!!)
        if (foundItem == null) {
            downloadDao.insert(item)
        }

        downloadQueue.add(item)
        (queueController as ProcessingFilesFragment).updateQueue(downloadQueue)
        App.downloadsLiveData.value = downloadQueue

        val service = Intent(this, DownloadService::class.java)
        service.action = "service_stop_action"
        service.putExtra("extra_current_download_object", "")
        stopService(service)

        prefs.edit().putBoolean("shared_prefs_is_download_in_progress", false).apply()
        startNextDownload()
    }

    /**
     * Any request code with RESULT_OK shows the collapsed player.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val playerController: CollapsedPlayer = CollapsedPlayer()
            playerController.showCollapsedPlayer(
                this, playerItemTime, pauseButton,
                resumeButton, playerItemName, playerItemDuration, collapsedPlayer
            )
        }
    }

    /**
     * Arguments carry the request code so the dialog can report it back through onGotItClicked.
     * Any exception from show, for example after state is saved, is dropped and no dialog appears.
     */
    fun showPermissionRationale(requestCode: Int) {
        if (!permissionDialog.isAdded) {
            try {
                val bundle = Bundle()
                bundle.putInt("permissions_request_code", requestCode)
                permissionDialog.arguments = bundle
                permissionDialog.show(supportFragmentManager, "dialog_fragment_request_permissions")
            } catch (exception: Exception) {
            }
        }
    }

    /**
     * Records the file manager as both copy/move source and target, along with its current
     * directory.
     */
    override fun onFileManagerAttached(selectedFragment: FileManagerFragment, directory: String?) {
        copyMoveSourceFragment = selectedFragment
        copyMoveFragment = selectedFragment
        this.copyMovePath = directory
    }

    /**
     * setIntent makes later getIntent calls, such as in the code 2 handler, see this intent.
     * Checks run in order: shared text, a nonzero "local_notif_state" extra, then the "retention"
     * action. Only the first match is handled.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val sharedUrl = intent.getStringExtra(Intent.EXTRA_TEXT)
        if (sharedUrl != null) {
            showHomeFragment(supportFragmentManager, sharedUrl)
            // The listener is detached so that selecting the browser tab does not run its logic;
            // showHomeFragment has already shown the page.
            bottomNavigation.setOnNavigationItemSelectedListener(null)
            bottomNavigation.selectedItemId = R.id.navigation_browser
            bottomNavigation.setOnNavigationItemSelectedListener(navigationListener)
            eventLogger.trackEvent(R.string.event_app_link_shared, emptyMap())
        } else if (intent.getIntExtra("local_notif_state", 0) != 0) {
            NotificationIntentHandler.handleLocalNotificationIntent(this)
        } else if (intent.action != null && intent.action == "retention") {
            // Cancels the alarm of every history entry, keyed by its id, then clears the history
            // and opens the storage tab.
            val historyDao = get<Database>().getHistoryDao()
            val fileNotifications = historyDao.getAll()
            for (i in fileNotifications.indices) {
                val id = fileNotifications[i].mId
                val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val receiverIntent = Intent(this, LocalNotificationBroadcastReceiver::class.java)
                alarmManager.cancel(
                    PendingIntent.getBroadcast(
                        this, id, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }
            historyDao.clear()
            bottomNavigation.selectedItemId = R.id.navigation_storage
        }
    }

    /**
     * Marks the collapsed player's timer as stopped, in the same file prefs uses.
     */
    override fun onPause() {
        super.onPause()
        getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE).edit()
            .putBoolean("collapsed_players_timer_is_running", false).apply()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty permissions array means the request was interrupted, so it counts as neither a
        // grant nor a denial.
        if (permissions.size == 0) {
            return
        }

        when (requestCode) {
            // Code 1 comes from onDownloadSelected. A grant enqueues the selected download
            // (possibly null) and tries to start it.
            1 -> {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadQueue.add(currentDownload)
                    App.downloadsLiveData.value = downloadQueue

                    startNextDownload()
                    eventLogger.trackEvent(R.string.event_app_access_media_allow, emptyMap())
                } else {
                    eventLogger.trackEvent(R.string.event_app_access_media_deny, emptyMap())
                    // Shows the rationale while the system still allows it. If the user already
                    // went through the dialog, the system will not prompt again, so app settings
                    // open. Otherwise the dialog is shown.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        pendingSettingsRedirect = false
                        showPermissionRationale(requestCode)
                    } else if (pendingSettingsRedirect) {
                        pendingSettingsRedirect = false
                        val myAppSettings: Intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        myAppSettings.data = Uri.fromParts("package", packageName, null)
                        startActivity(myAppSettings)
                    } else {
                        showPermissionRationale(requestCode)
                    }
                }
            }
            // Code 2 comes from onCreate and onGotItClicked. It acts only when the current
            // fragment is not the file manager.
            2 -> {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    eventLogger.trackEvent(R.string.event_app_access_media_allow, emptyMap())
                    if (prefs.getString("current_fragment", "") != "fragment_file_manager") {
                        // The first grant handles the launching intent; later grants take the else
                        // branch and prepare storage.
                        if (shouldHandleIntent) {
                            shouldHandleIntent = false
                            val sharedUrl = intent.getStringExtra(Intent.EXTRA_TEXT)
                            if (sharedUrl != null) {
                                showHomeFragment(supportFragmentManager, sharedUrl)
                                bottomNavigation.setOnNavigationItemSelectedListener(null)
                                bottomNavigation.selectedItemId = R.id.navigation_browser
                                bottomNavigation.setOnNavigationItemSelectedListener(navigationListener)
                                eventLogger.trackEvent(R.string.event_app_link_shared, emptyMap())
                            } else if (intent.getIntExtra("local_notif_state", 0) != 0) {
                                NotificationIntentHandler.handleLocalNotificationIntent(this)
                            } else if (intent.action != null && intent.action == "retention") {
                                val historyDao = get<Database>().getHistoryDao()
                                val fileNotifications = historyDao.getAll()
                                for (i in fileNotifications.indices) {
                                    val id = fileNotifications[i].mId
                                    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                                    val intent = Intent(this, LocalNotificationBroadcastReceiver::class.java)
                                    alarmManager.cancel(
                                        PendingIntent.getBroadcast(
                                            this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT
                                        )
                                    )
                                }
                                historyDao.clear()
                                if (ContextCompat.checkSelfPermission(
                                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                    == PackageManager.PERMISSION_GRANTED
                                ) {
                                    bottomNavigation.selectedItemId = R.id.navigation_storage
                                }
                            } else if (ContextCompat.checkSelfPermission(
                                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                == PackageManager.PERMISSION_GRANTED
                            ) {
                                bottomNavigation.selectedItemId = R.id.navigation_browser
                            } else {
                                // Re-arms intent handling so the next grant tries again.
                                shouldHandleIntent = true
                            }
                        } else {
                            // Marks the file manager as current, so a later code 2 grant does
                            // nothing. It creates the DownloadHelper folder at the external
                            // storage root if absent, ignoring mkdir's result.
                            prefs.edit().putString("current_fragment", "fragment_file_manager").apply()

                            val downloadHelperFolder =
                                File(Environment.getExternalStorageDirectory().toString() + "/DownloadHelper")
                            if (!downloadHelperFolder.exists()) {
                                downloadHelperFolder.mkdir()
                            }

                            // A pending finished-files badge is cleared here, with badgesCleared
                            // recording that.
                            if (prefs.getInt("shared_prefs_finished_files_badges", 0) != 0) {
                                onSelectionCleared()
                                badgesCleared = true
                            }

                            // StartupRunnable runs on a plain new thread, off the main thread,
                            // with no reference kept to it.
                            val workerThread = Thread(StartupRunnable(this))
                            workerThread.start()
                        }
                    }
                } else {
                    eventLogger.trackEvent(R.string.event_app_access_media_deny, emptyMap())
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            permissions[0])) {
                        pendingSettingsRedirect = false
                        showPermissionRationale(requestCode)
                    } else if (pendingSettingsRedirect) {
                        pendingSettingsRedirect = false
                        val myAppSettings: Intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        myAppSettings.data = Uri.fromParts("package", packageName, null)
                        startActivity(myAppSettings)
                    } else {
                        showPermissionRationale(requestCode)
                    }
                }
            }
        }
    }

    /**
     * The player bar's visibility follows App.playlistStarted each time the activity returns to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (App.playlistStarted) {
            val playerController: CollapsedPlayer = CollapsedPlayer()
            playerController.showCollapsedPlayer(
                this, playerItemTime, pauseButton,
                resumeButton, playerItemName, playerItemDuration, collapsedPlayer
            )
        } else {
            collapsedPlayer.visibility = View.GONE
        }
    }

    override fun onFilesChanged(
        filesAndDirs: ArrayList<FileManagerItem>, currentDir: Boolean,
        pathName: String, currentDirPath: Boolean, isFromBack: Boolean,
        selectedItemName: String?, previousPath: String,
        directoryPathElement: ArrayList<DirectoryPathElement>
    ) {
    }

    /**
     * Opens a FileBrowser for the given path.
     */
    override fun onOpenPath(currentPathName: String) {
        currentPathName?.let {
            FileBrowser(it, this, true, false, false, null)
        }
    }

    /**
     * Keeps the latest directory and its adapter for use as the copy/move target.
     */
    override fun onDirectoryLoaded(path: String, adapter: FileListAdapter) {
        this.copyMovePath = path
        this.copyMoveAdapter = adapter
    }

    override fun onEntryRenamed(newPath: String, generatedName: String) {
    }

    /**
     * Leaves copy/move mode when a tab changes, but does nothing more if the bar is already gone.
     */
    override fun onTabChanged() {
        // Cleared first, also when the bar is already gone (e.g. the activity was recreated in
        // copy/move mode), or the stored flag would keep blocking every item menu.
        prefs.edit().putBoolean("shared_prefs_current_mode_copy_move", false).apply()

        if (copyPasteLayout.visibility == View.GONE && bottomNavigation.visibility == View.VISIBLE) {
            return
        }

        bottomNavigation.visibility = View.VISIBLE
        copyPasteLayout.visibility = View.GONE
        copyTitleLayout.visibility = View.GONE

        // Restores the source list: the adapter becomes editable and is redrawn, and the
        // fragment's menu is shown again.
        val sourceFragment = copyMoveSourceFragment as FileManagerFragment
        val adapter = sourceFragment.adapter
        adapter.readOnly = false
        adapter.notifyDataSetChanged()
        sourceFragment.hideMenu = false
    }

    /**
     * Removes the current fragment and opens the selected path in the file manager. The path is
     * cut to what follows the storage root and its separator. Example: root "/storage/emulated/0"
     * and url "/storage/emulated/0/Download" give "Download"; a url no longer than the root gives
     * "". The cut goes by length only, whatever the url's prefix.
     */
    override fun onUrlSelected(url: String, label: String) {
        supportFragmentManager.beginTransaction().remove(currentFragment)
            .commit()
        prefs.edit().putString("current_fragment", "fragment_file_manager").apply()
        val startPath: String = Environment.getExternalStorageDirectory().toString()
        val folderPath: String =
            if (url.length > startPath.length) url.substring(startPath.length + 1) else ""
        FileBrowser(folderPath, this, false, true, false, label)
    }

    override fun onPickerRequested() {
        bottomNavigation.selectedItemId = R.id.navigation_browser
    }

    /**
     * Enters copy/move mode for one item: the navigation bar is replaced by the paste and title
     * bars. A null selectedItem throws here. Cancel and close get their own listeners, and paste
     * gets the mode and item.
     */
    override fun onItemSelectionChanged(isCopy: Boolean, selectedItem: FileManagerItem?, selectedFragment: FileManagerFragment) {
        val item = selectedItem!!
        copyMoveSourceFragment = selectedFragment
        copyMoveFragment = selectedFragment

        val copyMoveLabel: TextView = findViewById(R.id.text_view_current_mode)

        bottomNavigation.visibility = View.GONE
        copyPasteLayout.visibility = View.VISIBLE
        copyTitleLayout.visibility = View.VISIBLE

        val cancelButton: TextView = findViewById(R.id.text_view_cancel_paste)
        cancelButton.setOnClickListener(ButtonClickListener(this))

        val pasteButton: TextView = findViewById(R.id.text_view_paste)
        val closeIcon: ImageView = findViewById(R.id.image_view_close_copy_mode)
        closeIcon.setOnClickListener(ToolbarClickListener(this))

        // Labels depend on whether the default locale string contains "ru". Names are cut to 9
        // (Russian copy), 8 (Russian move) or 12 (English) characters. Example:
        // "holiday_video.mp4" in English copy mode gives "Copy «holiday_vide...» to".
        copyMoveLabel.text = if (isCopy) {
            if (Locale.getDefault().toString().contains("ru")) "Копировать «${
            if (item.name.length > 9) {
                item.name.substring(0, 9) + "...»"
            } else {
                item.name + "»"
            }
            }" else "Copy «${
            if (item.name.length > 12) {
                item.name.substring(0, 12) + "..."
            } else {
                item.name
            }
            }» to"
        } else {
            if (Locale.getDefault().toString().contains("ru")) "Переместить «${
            if (item.name.length > 8) {
                item.name.substring(0, 8) + "...»"
            } else {
                item.name + "»"
            }
            }" else "Move «${
            if (item.name.length > 12) {
                item.name.substring(0, 12) + "..."
            } else {
                item.name
            }
            }» to"
        }
        pasteButton.setOnClickListener(FileActionClickListener(this, isCopy, item))
    }

    /**
     * Resets the storage badge on screen and in prefs, so the next incrementFinishedBadge starts
     * counting from 1.
     */
    override fun onSelectionCleared() {
        showBadge(R.id.navigation_storage, 0)
        prefs.edit().putInt("shared_prefs_finished_files_badges", 0).apply()
    }

    /**
     * Marker types with no members. ProcessingFilesFragment must implement them for the
     * assignments in onCreate to compile.
     */
    interface QueueViewHolder

    interface QueueListController

    interface QueueStateController

    interface NetworkErrorListener

}
