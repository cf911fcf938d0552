/*
 * Shows the user's downloaded files and opens them. Each resume starts a background thread running
 * LoadDownloadsRunnable with this fragment, and its result comes back through showFiles, which
 * posts a FileListViewUpdater to the UI thread. onViewCreated runs before onResume, so the
 * FileListAdapter, with this fragment as its action listener, exists before the first load. Images
 * open in ImagesActivity, extensions passing isNotLosslessAudio open in VideoPlayerActivity, and
 * everything else gets an external ACTION_VIEW as audio after its history entry and notification
 * alarm are removed.
 */
package app.documents

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.ads.CommonUtilsKt
import app.gallery.model.DocumentModel
import app.notification.LoadDownloadsRunnable
import app.sort.UrlSelectionListener
import app.downloads.ui.adapter.FileListAdapter
import app.util.files.FileUtils
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.player.VideoPlayerActivity
import com.example.savefromNew.storage.images.ImagesActivity
import org.koin.java.KoinJavaComponent
import java.io.File

class DownloadsFragment : BaseFileListFragment() {

    interface Listener {
        fun onCancel()
    }

    /**
     * Receives names from onArchiveExtracted; while null, those names are dropped.
     */
    var urlSelectionListener: UrlSelectionListener? = null
    @JvmField var listener: Listener? = null

    companion object {
        /**
         * Index sent to ImagesActivity; since onOpenImage sends a one-element list, 0 selects that
         * image.
         */
        const val DEFAULT_POSITION = 0
    }

    /**
     * The viewer gets only this one path, so it cannot page to neighbouring files.
     */
    override fun onOpenImage(fileManagerItem: FileManagerItem) {
        val listUri: Array<String> = arrayOf(fileManagerItem.path)
        val intent = Intent(context, ImagesActivity::class.java)
        intent.putExtra("list_uris", listUri)
        intent.putExtra("position", DownloadsFragment.DEFAULT_POSITION)
        context?.startActivity(intent)
    }

    override fun onOpenFile(fileManagerItem: FileManagerItem) {
        val intent = Intent(activity, VideoPlayerActivity::class.java)
        val fileManagerItems = arrayListOf<FileManagerItem>()
        fileManagerItems.add(fileManagerItem)
        intent.putParcelableArrayListExtra("files", fileManagerItems)
        // The list holds one item, so indexOf always yields 0 here.
        intent.putExtra("videoPosition", fileManagerItems.indexOf(fileManagerItem))

        val extension = fileManagerItem.extension
        // True opens the in-app player with its playlist flag reset; false hands the file to
        // another app as audio.
        if (FileUtils.isNotLosslessAudio(extension)) {
            App.playlistStarted = false
            startActivity(intent)
            activity?.overridePendingTransition(
                R.anim.slide_in_bottom, R.anim.slide_to_top
            )
        } else {

            val file = File(fileManagerItem.path)

            // getUriForFile throws IllegalArgumentException if the file lies outside the paths
            // configured for this provider authority.
            val mediaIntent = Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(requireActivity(), "com.example.savefromNew.provider", file))
            mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            mediaIntent.setDataAndType(FileProvider.getUriForFile(requireActivity(), "com.example.savefromNew.provider", file), "audio/*")
            val context = requireActivity()

            // Cancel the pending notification alarm for this file and drop its download history entry
            val database: Database = KoinJavaComponent.get(Database::class.java)
            val fileName = file.name
            val historyDao = database.getHistoryDao()
            // The lookup keys on the bare file name, not the full path, so files with equal names
            // in different folders share an entry.
            val downloadFile = historyDao.findByFileName(fileName)
            if (downloadFile != null) {
                val downloadId = downloadFile.mId
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val intent = Intent(context, LocalNotificationBroadcastReceiver::class.java)
                // cancel matches only a PendingIntent built with the same request code (the
                // download's mId) and an equivalent intent, so this must mirror how the alarm was
                // scheduled.
                val pendingIntent = PendingIntent.getBroadcast(context, downloadId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                alarmManager.cancel(pendingIntent)
                historyDao.remove(downloadFile)
            }

            startActivity(mediaIntent)
        }
    }

    override fun showFiles(files: List<DocumentModel>) {
        // Called from the loading thread, so the update is posted to the UI thread; if the
        // fragment is detached, activity is null and the update is skipped.
        activity?.runOnUiThread(FileListViewUpdater(this@DownloadsFragment, files))

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_downloads, container, false)
    }

    override fun onResume() {
        super.onResume()
        // A new thread starts on every resume, so changes made while paused are picked up.
        val loadDownloads = LoadDownloadsRunnable(this)
        Thread(loadDownloads).start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the layout lacks this button.
        this.view?.findViewById<Button>(R.id.downloadSomething)!!.setOnClickListener(CallbackClickListener(this))
        App.eventsLiveData.observe(viewLifecycleOwner, DownloadsScanObserver(this@DownloadsFragment))
        // Without a context no adapter is created and the list stays unbound.
        context?.let {
            adapter = FileListAdapter(it, true)
            adapter.listener = this@DownloadsFragment
            this.view?.findViewById<RecyclerView>(R.id.recycler)!!.adapter = adapter
        }

        val flBannerContainer = view.findViewById<FrameLayout>(R.id.fl_banner_container)
        val idAppBanner = getString(R.string.admob_banner)
        CommonUtilsKt.loadBannerAd(flBannerContainer, idAppBanner)

    }

    override fun onFileOpened(extension: String, filePath: String) {

    }

    override fun onArchiveExtracted(fileName: String) {
        // Empty names are ignored and never reach the listener.
        if (fileName != "") {
            urlSelectionListener?.onUrlSelected("Download", fileName)
        }
    }
}
