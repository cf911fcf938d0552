/*
 * Gives audio and video list screens shared behavior: playing, sharing, renaming and deleting the
 * files held in mediaFiles, and turning that list into rows for the adapter that isVideoMode
 * selects. updateList is the hub: it sorts the given list by the stored sort order, copies it into
 * mediaFiles, groups it by date, by pairs or by size range, pushes the rows to the adapter and
 * then calls onListUpdated. Rename and delete go through dialogs that report back with a list
 * position; the handlers change the disk and mediaFiles, ask the media scanner to rescan, and call
 * updateList again. Before a file is played or deleted, any local notification stored for its name
 * is cancelled with AlarmManager and removed from the history table. Subclasses must initialize
 * the adapter that isVideoMode picks before updateList runs, because an unset lateinit field
 * throws.
 */
package app.base

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.gallery.model.GalleryItem
import app.gallery.model.SortOrder
import app.notification.SortingPreferences
import app.audios.ui.AudioAdapter
import app.filemanager.ui.DeleteConfirmDialog
import app.util.files.FileUtils
import app.filemanager.ui.RenameFileDialog
import app.files.menu.SharingConfirmationDialog
import app.gallery.videos.VideoGalleryAdapter
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.player.VideoPlayerActivity
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

abstract class FileListFragment : Fragment(),
    VideoGalleryAdapter.Listener,
    AudioAdapter.AudioItemListener,
    RenameFileDialog.RenameFileListener,
    DeleteConfirmDialog.DeleteConfirmListener {

    /**
     * Kept so that onRenameConfirmed can dismiss the same dialog that onItemRename showed.
     */
    lateinit var renameFileDialogFragment: RenameFileDialog


    lateinit var audioAdapter: AudioAdapter
    lateinit var videoAdapter: VideoGalleryAdapter


    /**
     * Cleared in onDetach so the fragment keeps no reference to its host after it leaves.
     */
    @JvmField var listener: Listener? = null


    /**
     * Holds the rows the adapters show, in sorted order; the positions passed to the rename and
     * delete dialogs are indexes into this list.
     */
    val mediaFiles: MutableList<FileManagerItem> = mutableListOf()

    /**
     * A var because onViewCreated installs a fresh instance; once a CompositeDisposable has been
     * disposed in onDestroy, it disposes anything added to it straight away.
     */
    var disposables = CompositeDisposable()

    abstract fun setupLayout()

    abstract fun onListUpdated()

    /**
     * Resolved lazily from Koin on first access, and read again on each updateList call, so a
     * changed sort order takes effect on the next refresh.
     */
    val sortingPreferences: SortingPreferences by inject()

    companion object {

        const val SORT_DEFAULT = 0

    }

    override fun onItemPlay(fileManagerItem: FileManagerItem) {
        val playerIntent = Intent(activity, VideoPlayerActivity::class.java)
        // The player only receives items of the tapped item's type that are not lossless audio;
        // videoPosition is the tapped item's index in that filtered list, which is -1 for a
        // lossless item, but the player intent is not started in that case.
        val playableFiles = mediaFiles
            .asSequence()
            .filter { it.type == fileManagerItem.type }
            .filter { item -> FileUtils.isNotLosslessAudio(item.extension) }
            .toList()
        playerIntent.putParcelableArrayListExtra("files", ArrayList(playableFiles)).putExtra(
            "videoPosition",
            playableFiles.indexOf(fileManagerItem)
        )
        context?.let {
            // drop the scheduled notification for this file
            val database = KoinJavaComponent.get<Database>(Database::class.java)
            val fileName = fileManagerItem.name
            val historyDao = database.getHistoryDao()
            val localNotification =
                historyDao.findByFileName(fileName!!)
            if (localNotification != null) {
                val alarmManager = it.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.cancel(
                    PendingIntent.getBroadcast(
                        it,
                        localNotification.mId,
                        Intent(it, LocalNotificationBroadcastReceiver::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                historyDao.remove(localNotification)
            }
        }

        // Items that are not lossless audio open in the in-app player with request code 7848;
        // lossless audio is handed to an external app through ACTION_VIEW.
        if (FileUtils.isNotLosslessAudio(fileManagerItem.extension)) {
            App.playlistStarted = false
            this@FileListFragment.startActivityForResult(playerIntent, 7848)
            this@FileListFragment.activity?.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top)
        } else {
            val file = File(fileManagerItem.path)
            // A content URI from the FileProvider, together with FLAG_GRANT_READ_URI_PERMISSION,
            // lets the receiving app read a file it has no path access to.
            val intent = Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(requireActivity(),
                "com.example.savefromNew.provider", file))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(
                FileProvider.getUriForFile(
                    requireActivity(),
                    "com.example.savefromNew.provider",
                    file
                ), "audio/*"
            )

            val hostActivity = this@FileListFragment.requireActivity()
            val database = KoinJavaComponent.get<Database>(Database::class.java)
            val historyDao = database.getHistoryDao()
            historyDao.findByFileName(file.name!!)?.let { localNotificationEntity ->
                val alarmManager = hostActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.cancel(
                    PendingIntent.getBroadcast(
                        hostActivity,
                        localNotificationEntity.mId,
                        Intent(hostActivity, LocalNotificationBroadcastReceiver::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                historyDao.remove(localNotificationEntity)
            }
            startActivity(intent)
        }
    }


    override fun onItemDelete(fileManagerItem: FileManagerItem) {
        // The dialog carries the item's current index, which comes back as the position in
        // onDeleteConfirmed.
        val deleteConfirmDialog = DeleteConfirmDialog(
            this@FileListFragment,
            mediaFiles.indexOf(fileManagerItem),
            fileManagerItem.name
        )
        deleteConfirmDialog.show(
            childFragmentManager,
            "dialog_fragment_tag_confirm_delete"
        )
    }

    override fun onItemRename(fileManagerItem: FileManagerItem, isChecked: Boolean) {
        val name = fileManagerItem.name
        val mediaFileIndex = mediaFiles.indexOf(fileManagerItem)
        // isCancelable is false, so the dialog closes only through its own buttons; the name, the
        // item and its index travel in the arguments bundle.
        renameFileDialogFragment = RenameFileDialog().apply {
            isCancelable = false
            show(
                this@FileListFragment.childFragmentManager,
                "dialog_fragment_tag_rename_file"
            )
        }.also {
            it.arguments = bundleOf(
                "file_name" to name,
                "bundle_file_manager_item" to fileManagerItem,
                "bundle_file_manager_position" to mediaFileIndex
            )
        }
        // Routes the dialog's confirmation back to onRenameConfirmed on this fragment.
        renameFileDialogFragment.listener = this@FileListFragment
    }

    override fun onItemShare(fileManagerItem: FileManagerItem, isSelected: Boolean) {
        with(this@FileListFragment) {
            if (fragmentManager != null) {
                SharingConfirmationDialog().apply {
                    this.fileManagerItem = fileManagerItem
                    this.file = File(fileManagerItem.path)
                    // The preview type is 1 when the item is selected and 2 otherwise.
                    this.previewType = when (isSelected) {
                        true -> 1
                        else -> 2
                    }
                }
                    .show(
                        requireFragmentManager(),
                        "dialog_fragment_tag_confirm_sharing"
                    )
            }
        }
    }

    /**
     * Renames the file at [position] unless another listed file already has [fileName].
     */
    override fun onRenameConfirmed(
        fileName: String,
        fileManagerItem: FileManagerItem,
        position: Int
    ) {
        // check for existing file in list
        val existingSize = mediaFiles.firstOrNull { it.name == fileName }?.size
        // When no listed item has fileName, the lookup gives null and the elvis gives 0, so the
        // rename goes ahead; otherwise NameExistsRunnable runs on the dialog activity's UI thread.
        if ((existingSize?.toInt() ?: 0) == 0) { // means new file name is not in the list
            val filePath = fileManagerItem.path
            val oldFile = File(filePath)
            val oldName = mediaFiles[position].name

            // rename the file on disk; if that fails the list keeps the old name and path
            val newName = "${fileManagerItem.path.substring(
                0,
                (fileManagerItem.path.length - fileManagerItem.name.length)
            )}$fileName"
            val newFile = File(newName)
            if (!oldFile.renameTo(newFile)) {
                renameFileDialogFragment.dismiss()
                return
            }

            // rename the value
            mediaFiles[position].name = fileName

            // set new path
            mediaFiles[position].path =
                (mediaFiles[position].path).replace(oldName, fileName)

            // refresh the list
            updateList(mediaFiles)

            // rescan the new and the old path; the sort above may have moved the item, so the new
            // path is taken from the file
            this@FileListFragment.scanMediaFile(newFile.path)
            // filePath was read before the list entry changed, so this scan reaches the old
            // location and the scanner can drop its stale entry.
            this@FileListFragment.scanMediaFile(filePath)

            // Dismissed only after a successful rename; the failure path above dismisses it before
            // returning.
            renameFileDialogFragment.dismiss()
        } else {
            if (renameFileDialogFragment.activity != null) {
                renameFileDialogFragment.requireActivity().runOnUiThread(NameExistsRunnable(this))
            }
        }
    }

    fun scanMediaFile(path: String) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)

        val contentUri = Uri.parse("file://$path")
        mediaScanIntent.data = contentUri

        activity?.sendBroadcast(mediaScanIntent)
    }

    /**
     * Groups items by modification day; in video mode two items of the same day share a row.
     */
    fun groupByDate(list: List<FileManagerItem>): MutableList<GalleryItem> {
        val grouped = mutableListOf<GalleryItem>()
        var groupedDate = ""

        // Rows take their title from the item's modification day, formatted in the device locale.
        // In video mode, three items dated 01, 01 and 02 become two rows, (01: a, b) and (02: c);
        // otherwise each item gets its own row.
        if (isVideoMode) {
            val dateFormat = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())
            var i = 0
            while (i < list.size) {
                val currentDate = dateFormat.format(Date(list[i].modifiedDate))
                groupedDate = currentDate
                val secondItem = if (i + 1 < list.size) {
                    val nextDate = dateFormat.format(Date(list[i + 1].modifiedDate))
                    if (nextDate == groupedDate) {
                        list[i + 1]
                    } else null
                } else null

                val galleryItem = GalleryItem(currentDate, list[i])
                if (secondItem != null) {
                    galleryItem.second = secondItem
                    // Skips the item that was just paired, so together with the step below, i
                    // moves forward by 2.
                    i++
                }
                i++
                grouped.add(galleryItem)
            }
            return grouped
        } else {
            val simpleDateFormat = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())
            list.forEach {
                val row = simpleDateFormat.format(Date(it.modifiedDate))
                grouped.add(GalleryItem(row, it))
            }
        }
        return grouped
    }

    /**
     * Puts the items two to a row without titles.
     */
    fun groupByPairs(list: MutableList<FileManagerItem>): MutableList<GalleryItem> {
        val grouped = mutableListOf<GalleryItem>()
        var i = 0
        while (i < list.size) {
            // Titles are empty here; for 5 items this gives the rows (0,1), (2,3) and (4).
            val groupedPair = GalleryItem("", list[i])
            if (list.size > i + 1) {
                groupedPair.second = list[i + 1]
            }
            grouped.add(groupedPair)
            i += 2
        }
        return grouped
    }

    /**
     * Groups items by size range; in video mode two items of the same range share a row.
     */
    fun groupBySizeRange(list: MutableList<FileManagerItem>, isVideoMode: Boolean): List<GalleryItem> {
        val grouped = mutableListOf<GalleryItem>()
        var groupedRange: String
        if (isVideoMode) {
            var i = 0
            while (i < list.size) {
                // Without a context the range text is "", so every pair of neighbours counts as
                // the same range and gets paired.
                val currentRange = context?.let { FileUtils.getSizeRangeText(it, list[i]) } ?: ""
                groupedRange = currentRange
                val secondItem = if (i + 1 < list.size) {val nextRange = context?.let { FileUtils.getSizeRangeText(it, list[i + 1]) } ?: ""; if (nextRange == groupedRange) { list[i + 1] } else null } else null
                val galleryItem = GalleryItem(currentRange, list[i])
                if (secondItem != null) {
                    galleryItem.second = secondItem
                    i++
                }
                i++
                grouped.add(galleryItem)
            }
            return grouped
        } else {
            // In list mode each item becomes its own row titled with its size range.
            list.forEach { fileItem -> grouped.add(GalleryItem(context?.let { FileUtils.getSizeRangeText(it, fileItem) } ?: "", fileItem)) }
        }
        return grouped
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    fun updateList(files: MutableList<FileManagerItem>) {
        context?.let { context ->
            // sort by the selected order
            if (files.count() > 1) {
                when (sortingPreferences.getSortType()) {
                    // Comparator types map as 3 newest first, 0 oldest first, 4 largest, 1
                    // smallest, 5 names Z to A, 2 names A to Z; the _DESC orders are the
                    // descending ones.
                    SortOrder.DATE_DESC -> files.sortWith(SortComparator(3))
                    SortOrder.DATE -> files.sortWith(SortComparator(0))
                    SortOrder.SIZE_DESC -> files.sortWith(SortComparator(4))
                    SortOrder.SIZE -> files.sortWith(SortComparator(1))
                    SortOrder.NAME_DESC -> files.sortWith(SortComparator(5))
                    SortOrder.NAME -> files.sortWith(SortComparator(2))
                    else -> {}
                }
            }
            // List equality compares contents. When mediaFiles itself is passed, as rename and
            // delete do, the lists are equal and the copy is skipped; clearing first would
            // otherwise empty the very list being copied.
            if (this.mediaFiles != files) {
                this.mediaFiles.clear()
                this.mediaFiles.addAll(files)
            }
            if (files.isNotEmpty()) {
                // Both date orders group by day, both name orders group by pairs, and the size
                // orders and any other type group by size range.
                val galleries: List<GalleryItem> = when (sortingPreferences.getSortType()) {
                    SortOrder.DATE_DESC -> groupByDate(files)
                    SortOrder.DATE -> groupByDate(files)
                    SortOrder.NAME_DESC -> groupByPairs(files)
                    SortOrder.NAME -> groupByPairs(files)
                    else -> groupBySizeRange(files, isVideoMode)
                }
                if (this.isVideoMode) {
                    this.videoAdapter.items = galleries
                    this.videoAdapter.notifyDataSetChanged()
                } else {
                    this.audioAdapter.items = galleries
                    this.audioAdapter.notifyDataSetChanged()
                }
            } else {
                // An empty list still replaces the adapter items, so rows that were removed
                // disappear from the screen.
                if (this.isVideoMode) {
                    this.videoAdapter.items = mutableListOf()
                    this.videoAdapter.notifyDataSetChanged()
                } else {
                    this.audioAdapter.items = mutableListOf()
                    this.audioAdapter.notifyDataSetChanged()
                }
            }
            onListUpdated()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing through viewLifecycleOwner stops delivery when the view is destroyed, while
        // the fragment itself may live on.
        App.eventsLiveData.observe(viewLifecycleOwner, FragmentObserver(this))
        disposables = CompositeDisposable()
    }

    // type 0..2: ascending by date, size, name; 3..5: descending by date, size, name
    class SortComparator<T>(private val type: Int) : Comparator<T> {
        /**
         * compareValues orders null before non-null; types 3 to 5 swap the operands to get
         * descending order, and any other type throws.
         */
        override fun compare(o1: T, o2: T): Int {
            return when (type) {
                0 -> compareValues((o1 as FileManagerItem).modifiedDate, (o2 as FileManagerItem).modifiedDate)
                1 -> compareValues((o1 as FileManagerItem).size, (o2 as FileManagerItem).size)
                2 -> compareValues((o1 as FileManagerItem).name, (o2 as FileManagerItem).name)
                3 -> compareValues((o2 as FileManagerItem).modifiedDate, (o1 as FileManagerItem).modifiedDate)
                4 -> compareValues((o2 as FileManagerItem).size, (o1 as FileManagerItem).size)
                5 -> compareValues((o2 as FileManagerItem).name, (o1 as FileManagerItem).name)
                else -> throw NullPointerException()
            }
        }
    }

    override fun onDeleteConfirmed(position: Int) {
        // delete file from device
        val file = File(mediaFiles[position].path)
        context?.let { context ->
            val database = KoinJavaComponent.get<Database>(Database::class.java)
            val historyDao = database.getHistoryDao()
            historyDao.findByFileName(file.name!!)?.let { localNotificationEntity ->
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.cancel(
                    PendingIntent.getBroadcast(
                        context,
                        localNotificationEntity.mId,
                        Intent(context, LocalNotificationBroadcastReceiver::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                historyDao.remove(localNotificationEntity)
            }
        }
        // The fallbacks below run only while the file still exists: next the canonical path, which
        // resolves links, and then Context.deleteFile by bare name, which acts on the app's
        // private files directory.
        file.delete()

        if (file.exists()) {
            try {
                file.canonicalFile.delete()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (file.exists()) {
                context?.applicationContext?.deleteFile(file.name)
            }
        }
        // scan media file
        this@FileListFragment.scanMediaFile(mediaFiles[position].path)

        mediaFiles.removeAt(position)
        // Passing mediaFiles itself re-sorts and regroups it in place, since the equality check in
        // updateList skips the copy.
        this@FileListFragment.updateList(mediaFiles)
    }

    interface Listener {
        fun onCancel()
        fun onRefresh()
        fun onPlay(fileManagerItem: FileManagerItem)
        fun onShare(fileManagerItem: FileManagerItem)
    }

    /**
     * Chooses both the adapter that updateList fills and whether groupByDate and groupBySizeRange
     * pair same-group items into shared rows.
     */
    abstract val isVideoMode: Boolean
}
