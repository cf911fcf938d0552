/*
 * Runs a file search limited to one media type taken from the fragment arguments, turning typed
 * text into debounced queries whose results fill a FileListAdapter list. The fragment is also that
 * adapter's action and media listener, so opening a result comes back here. Videos start the video
 * player with the whole list, other playable files open as audio through a content URI, PDFs and
 * images get their viewer activities, and folders return to the host through callback. The query
 * subscription lives in disposables until onDestroy.
 */
package app.search.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.gallery.model.MediaType
import app.sort.UrlSelectionListener
import app.util.files.FileUtils

import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.pdf.PdfViewerActivity
import com.example.savefromNew.player.VideoPlayerActivity
import com.example.savefromNew.storage.images.ImagesActivity

import com.jakewharton.rxbinding3.widget.textChanges

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.koin.core.context.GlobalContext

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Presents search screen.
 *
 * @property rvFoundFiles shows search results
 * @property disposables keeps track of subscriptions to text field state updates
 * @property loadingView loading view
 * @property etSearch entry field
 * @property resultsAdapter provides search results for the list of files
 */
class SearchFragment : Fragment(R.layout.fragment_search), FileListAdapter.ItemActionListener, FileListAdapter.MediaOpenListener{
    lateinit var rvFoundFiles: RecyclerView
    /**
     * Set by the host; openFolder does nothing while it is null.
     */
    @JvmField var callback: UrlSelectionListener? = null

    lateinit var loadingView: FrameLayout
    private val disposables = CompositeDisposable()
    lateinit var etSearch: EditText
    @JvmField var resultsAdapter: FileListAdapter? = null

    companion object {
        /**
         * Milliseconds the search text must stay unchanged before a query is sent.
         */
        private const val QUERY_DELAY = 500L
    }

    override fun openFolder(
        parentPath: String,
        fileName: String
    ) {
        // Opening the folder needs both a listener and an activity to close afterwards; without
        // either, the request is dropped.
        if (callback == null || activity == null)
            return

        // The folder is the parent path relative to external storage. With a prefix of
        // "/storage/x/" and parent "/storage/x/Music", it gives "Music". A path no longer than the
        // prefix gives an empty string.
        val prefix = Environment.getExternalStorageDirectory().toString() + "/"
        val relativePath = if (parentPath.length > prefix.length) {
            parentPath.substring(prefix.length)
        } else {
            ""
        }
        // The listener gets the relative folder and the file name, then the search screen closes
        // through a back press.
        callback?.onUrlSelected(relativePath, fileName)
        activity?.onBackPressed()
    }

    override fun openPdf(pdfPath: String, pdfName: String) {
        // Path and name travel as the fileKey and fileName extras.
        val intentOpenPdf = Intent(activity, PdfViewerActivity::class.java)
        intentOpenPdf.putExtra("fileKey", pdfPath)
        intentOpenPdf.putExtra("fileName", pdfName)
        activity?.startActivity(intentOpenPdf)
    }

    override fun playList(
        item: List<FileManagerItem>,
        position: Int
    ) {
        val extension = item[position].extension
        // Only a video MIME type takes the player branch; every other item is opened as audio.
        if (FileUtils.getItemMimeType(item[position]) == "video/*") {
            val intent = Intent(activity, VideoPlayerActivity::class.java)
            // The list is sent as a parcelable ArrayList with the start position, so at runtime it
            // must be an ArrayList of Parcelable items or the cast throws.
            intent.putParcelableArrayListExtra("files", item as ArrayList<out Parcelable>)
            intent.putExtra("videoPosition", position)
            context?.cancelNotificationAlarm(item[position].name)

            App.playlistStarted = false
            startActivity(intent)
            activity?.overridePendingTransition( R.anim.slide_in_bottom, R.anim.slide_to_top)
        } else {
            val pathFile = item[position].path
            context?.let { context ->
                val audioFile = File(pathFile)
                val intent = Intent(
                    Intent.ACTION_VIEW, FileProvider.getUriForFile(
                        context,
                        "com.example.savefromNew.provider",
                        audioFile
                    )
                ).apply {
                    // Grants the receiving app read access to the content URI; setDataAndType then
                    // sets that same URI together with the audio type.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    setDataAndType(
                        FileProvider.getUriForFile(
                            context,
                            "com.example.savefromNew.provider",
                            audioFile
                        ), "audio/*"
                    )
                }
                // Any pending notification for the file is cancelled before the viewer starts.
                this@SearchFragment.context?.cancelNotificationAlarm(audioFile.name)
                startActivity(intent)
            }
        }
    }

    // Cancels the local notification scheduled for the opened file and removes its record
    private fun Context.cancelNotificationAlarm(fileName: String?) {
        val database = GlobalContext.get().get<Database>()
        val notificationDao = database.getHistoryDao()
        // The name must be non-null or this throws; a file with no record returns without touching
        // any alarm.
        val notification = notificationDao.findByFileName(fileName!!) ?: return
        // Rebuilt with the record's id as request code and the same receiver, so it matches the
        // scheduled alarm's PendingIntent, which AlarmManager.cancel needs.
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            notification.mId,
            Intent(this, LocalNotificationBroadcastReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        (getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pendingIntent)
        notificationDao.remove(notification)
    }

    override fun moveItem(
        paths: List<String>,
        fileName: String,
        fileManagerItem: FileManagerItem,
        position: Int
    ) {
        // The rename work is posted to the UI thread; with no activity attached nothing is posted.
        activity?.runOnUiThread(ApplyRenameRunnable(
                    this,
                    fileName,
                    fileManagerItem,
                    position,
                    paths
                )
            )
    }

    override fun showImage(imagePath: String) {
        try {
            val intent = Intent(activity, ImagesActivity::class.java)
            // The single image is sent as a one-element URI list opened at position 0; a missing
            // viewer activity is ignored.
            intent.putExtra("list_uris", toFileUris(arrayOf(imagePath)))
            intent.putExtra("position", 0)
            startActivity(intent)
        } catch (ignored: ActivityNotFoundException) {

        }
    }

    fun toFileUris(paths: Array<String>): Array<String> = run {
        // Without an attached context no URI can be built, so the result is empty; otherwise each
        // path maps, in order, to its FileProvider content URI string.
        val context = context ?: return emptyArray()
        paths.map { path -> FileProvider.getUriForFile(context, "com.example.savefromNew.provider", File(path)).toString() }
            .toTypedArray()
    }

    override fun onDestroy() {
        // Disposing the text stream here stops queries and result callbacks after the fragment is
        // destroyed.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Wires the views and starts the query stream. Each text change shows loading at once on the
     * main thread, but only text left unchanged for QUERY_DELAY reaches SearchQueryFunction, so
     * typing a word with pauses under 500 ms gives one query. textChanges also emits the current
     * text on subscribe, so an initial query runs. Results reach ShowResultsConsumer on the main
     * thread. An error goes to HideLoadingErrorConsumer and ends the subscription, after which
     * typing sends no more queries.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The file_name argument must hold a MediaType constant name; a missing value throws
        // IllegalArgumentException, as does valueOf for an unknown name.
        val mediaType = MediaType.valueOf(arguments?.getString("file_name") ?: throw IllegalArgumentException())

        loadingView = view.findViewById(R.id.loading)
        etSearch = view.findViewById(R.id.edit_text_search)
        etSearch.setOnEditorActionListener(SearchEditorActionListener(this))
        view.findViewById<ImageView>(R.id.image_view_search_back).setOnClickListener(BackClickListener(this))
        view.findViewById<ImageView>(R.id.image_view_search_clear).setOnClickListener(ClearSearchClickListener(this))
        // Setting a click listener makes the container clickable, so taps on its empty space are
        // consumed there.
        view.findViewById<View>(R.id.container).setOnClickListener(NoOpClickListener.INSTANCE)
        resultsAdapter = FileListAdapter(
            listOf(),
            context,
            this,
            parentFragmentManager,
            this
        )
        rvFoundFiles = view.findViewById(R.id.recycler_view_found_files)
        rvFoundFiles.layoutManager = LinearLayoutManager(activity)
        rvFoundFiles.adapter = resultsAdapter

        // Start query stream
        disposables.add(etSearch.textChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(ShowLoadingConsumer(this))
            .observeOn(Schedulers.io())
            // the query is not sent until the text stays unchanged for the query delay
            .debounce(QUERY_DELAY, TimeUnit.MILLISECONDS)
            .flatMap(SearchQueryFunction(this@SearchFragment, mediaType))
            // the text watcher is added to the view, so the stream is subscribed on the main thread
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShowResultsConsumer(this), HideLoadingErrorConsumer(this)))
    }
}
