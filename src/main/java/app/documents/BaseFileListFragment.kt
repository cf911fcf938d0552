/*
 * Turns a loaded file list into sorted, subtitled rows and handles the actions each row offers:
 * open a PDF, share, rename and delete. onFilesLoaded sorts the incoming list in place with
 * SortComparator according to the stored sort order. It then wraps each item in a DocumentModel
 * whose subtitle matches the sort key and hands the rows to the subclass through showFiles. Delete
 * and rename go through dialogs that call back into onDeleteConfirmed and onRenameConfirmed, which
 * read and change the adapter's documents by position, so the subclass must assign adapter before
 * those callbacks can fire.
 */
package app.documents

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.downloads.ui.adapter.FileListAdapter
import app.filemanager.ui.DeleteConfirmDialog
import app.filemanager.ui.RenameFileDialog
import app.files.menu.SharingConfirmationDialog
import app.gallery.model.DocumentModel
import app.gallery.model.SortOrder
import app.notification.FileBrowser
import app.notification.SortingPreferences
import app.util.files.FileUtils
import com.example.savefromNew.R
import com.example.savefromNew.common.db.Database
import com.example.savefromNew.common.model.FileManagerItem
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver
import com.example.savefromNew.pdf.PdfViewerActivity
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date
import java.util.Locale

abstract class BaseFileListFragment : Fragment(),
    FileBrowser.FilesLoadedListener,
    FileListAdapter.FileActionListener,
    RenameFileDialog.RenameFileListener,
    DeleteConfirmDialog.DeleteConfirmListener {

    /**
     * The sort order is read at each load, so a changed preference takes effect at the next
     * onFilesLoaded.
     */
    private val sortSettings: SortingPreferences by inject()
    private lateinit var disposable: CompositeDisposable
    /**
     * Set by the subclass; its documents list is what the delete and rename callbacks index into
     * by position.
     */
    lateinit var adapter: FileListAdapter
    /**
     * Holds the most recently shown rename dialog so onRenameConfirmed can dismiss it or reach its
     * activity for the error message.
     */
    lateinit var renameFileDialogFragment: RenameFileDialog

    override fun onFilesLoaded(files: ArrayList<FileManagerItem>) {

        // Results that arrive while the fragment is detached are dropped, since the size subtitle
        // and the subclass display both need a context.
        if (context == null) return


        // Sorting changes the caller's list in place, and lists with 0 or 1 items are left alone;
        // for example NAME_DESC maps to SORT_NAME_DESC, so names "a", "c", "b" end up as "c", "b",
        // "a".
        val sortType: SortOrder = sortSettings.sortType
        when (sortType) {
            SortOrder.NAME_DESC -> if (files.size > 1) files.sortWith(SortComparator<FileManagerItem>(SORT_NAME_DESC))
            SortOrder.DATE_DESC -> if (files.size > 1) files.sortWith(SortComparator<FileManagerItem>(SORT_DATE_DESC))
            SortOrder.SIZE_DESC -> if (files.size > 1) files.sortWith(SortComparator<FileManagerItem>(SORT_SIZE_DESC))
            SortOrder.NAME -> if (files.size > 1) files.sortWith(SortComparator<FileManagerItem>(SORT_NAME_ASC))
            SortOrder.DATE -> if (files.size > 1) files.sortWith(SortComparator<FileManagerItem>(SORT_DATE_ASC))
            SortOrder.SIZE -> if (files.size > 1) files.sortWith(SortComparator<FileManagerItem>(SORT_SIZE_ASC))
        }

        var data = ArrayList<DocumentModel>()
        // The pattern gives a two-digit day, a comma, the abbreviated month name in the device
        // locale and a four-digit year.
        val format: DateFormat = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())
        for (file: FileManagerItem in files) {
            val subtitle: String
            when (sortType) {
                // The subtitle follows the sort key: empty for name sorting, the modified date for
                // date sorting, and otherwise a size range text, which becomes empty if the
                // context is gone.
                SortOrder.NAME_DESC, SortOrder.NAME -> subtitle = ""
                SortOrder.DATE_DESC, SortOrder.DATE -> subtitle = format.format(Date(file.modifiedDate))
                else -> subtitle = context?.let { FileUtils.getSizeRangeText(it, file) } ?: ""
            }
            data.add(DocumentModel(subtitle, file))
        }

        // The rows arrive in display order; which thread shows them is left to the subclass.
        showFiles(data)
    }

    abstract fun showFiles(data: List<DocumentModel>)

    /**
     * The viewer receives the path under "fileKey" and the display name under "fileName".
     */
    override fun onOpenPdf(path: String, name: String) {
        startActivity(
            Intent(activity, PdfViewerActivity::class.java)

                .putExtra("fileKey", path)
                .putExtra("fileName", name)
        )
    }

    override fun onShareRequested(item: FileManagerItem) {
        val mimeType = FileUtils.getItemMimeType(item)
        val file = File(item.path)


        // PDFs are recognised by extension before any MIME check, so a PDF always gets preview
        // type 4; images get 3, video 1 and audio 2. Any other type, or a missing fragment
        // manager, falls through to a direct system chooser.
        if (fragmentManager != null && item.extension == "pdf") {
            showShareDialog(4, item)
        } else if (fragmentManager != null && mimeType == "image/*") {
            showShareDialog(3, item)
        } else if (fragmentManager != null && mimeType == "video/*") {
            showShareDialog(1, item)
        } else if (fragmentManager != null && mimeType == "audio/*") {
            showShareDialog(2, item)
        } else {
            // Without a context the direct share is skipped without notice.
            val context = context ?: return
            // The file is exposed as a content URI through the FileProvider authority, and the
            // read grant flag added below lets the receiving app open it.
            val shareIntent = Intent(
                Intent.ACTION_SEND,
                FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file)
            )

            shareIntent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file)
            )
            shareIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file)
            )
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The intent's MIME type is looked up from the plain file URI, not from the content
            // URI being shared.
            val shareMimeType = FileUtils.getMimeType(context, Uri.fromFile(file))

            shareIntent.type = shareMimeType

            context.startActivity(
                Intent.createChooser(
                    shareIntent,
                    context.resources.getString(R.string.share)
                )
            )
        }
    }

    override fun onDeleteRequested(item: FileManagerItem, position: Int) {

        val itemName = item.name

        // The dialog keeps the row position so that onDeleteConfirmed can find the same row again.
        DeleteConfirmDialog(this, position, itemName)
            .show(childFragmentManager, "dialog_fragment_tag_confirm_delete")
    }

    override fun onRenameRequested(item: FileManagerItem, position: Int) {
        val itemName = item.name
        // The rename dialog gets the current name, the item and its position through these keys.
        val bundle = bundleOf(
            "file_name" to itemName,
            "bundle_file_manager_item" to item,
            "bundle_file_manager_position" to position
        )
        val renameFileDialog = RenameFileDialog()
        renameFileDialog.isCancelable = false
        renameFileDialog.show(
            childFragmentManager,
            "dialog_fragment_tag_rename_file"
        )
        renameFileDialog.arguments = bundle

        // Keeping the dialog and registering this fragment as its listener is what routes the
        // confirmation to onRenameConfirmed.
        renameFileDialogFragment = renameFileDialog
        renameFileDialogFragment.listener = this
    }

    override fun onDeleteConfirmed(position: Int) {
        // The position must still be valid in adapter.documents; a null path becomes an empty
        // string.
        val fileToDelete = File(adapter.documents[position].document.path.orEmpty())

        context?.let { context ->
            val database = KoinJavaComponent.get<Database>(Database::class.java)
            val notificationDao = database.getHistoryDao()
            val notification = notificationDao.findByFileName(fileToDelete.name)
            if (notification != null) {
                // Cancel the reminder scheduled for this file and drop its record
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // AlarmManager.cancel only removes alarms whose PendingIntent matches this one, so
                // the request code (the stored id) and the receiver class must equal those used
                // when the alarm was set.
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    notification.mId,
                    Intent(context, LocalNotificationBroadcastReceiver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                alarmManager.cancel(pendingIntent)
                notificationDao.remove(notification)
            }
        }
        // Deletion is tried in up to three steps, each only if the file still exists: the given
        // path, then the canonical path, then an app-private file with the same name. The row is
        // removed whatever the outcome.
        fileToDelete.delete()
        if (fileToDelete.exists()) {
            try {
                fileToDelete.canonicalFile.delete()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (fileToDelete.exists()) {

                context?.applicationContext?.deleteFile(fileToDelete.name)
            }
        }

        // Scanning the old path lets the media store notice that the file is gone.
        scanMediaFile(adapter.documents[position].document.path.orEmpty())

        // The row is removed from the list before notifyItemRemoved so the RecyclerView's item
        // count matches the list.
        adapter.apply {
            documents.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun onRenameConfirmed(
        newFileName: String,
        item: FileManagerItem,
        position: Int
    ) {

        // A name clash is checked only against the names shown in the list, not against other
        // files in the directory.
        var existing: DocumentModel? = adapter.documents.find { it.document.name == newFileName }
        if (existing == null) { // Filename is valid
            val oldPath = item.path
            val oldFileName = item.name

            val oldFile = File(oldPath)
            // The directory comes from cutting the old name off the end of the path:
            // "/sdcard/Docs/a.pdf" with name "a.pdf" gives "/sdcard/Docs/", and the new name
            // "b.pdf" then gives "/sdcard/Docs/b.pdf". This relies on the path ending with the
            // item's name.
            val oldFileDir = oldPath.substring(0, oldPath.length - oldFileName.length)
            val newFilePath = "$oldFileDir$newFileName"
            val newFile = File(newFilePath)
            // A failed rename leaves the entry as it is.
            if (!oldFile.renameTo(newFile)) {
                renameFileDialogFragment.dismiss()
                return
            }
            val newPath = newFile.path

            // Both paths are scanned so the media store adds the new entry and drops the old one.
            scanMediaFile(newPath)
            scanMediaFile(oldPath)

            adapter.apply {
                // The same item object is updated and put back at its position, and only that row
                // is rebound.
                item.name = newFileName
                item.path = newFile.path
                documents[position].document = item
                notifyItemChanged(position)
            }

            renameFileDialogFragment.dismiss()
        } else { // Filename is invalid
            // On a clash the dialog stays open, and the error runs on its activity's UI thread
            // only while the dialog is still attached.
            if (renameFileDialogFragment.activity != null) {
                renameFileDialogFragment.requireActivity().runOnUiThread(RenameErrorRunnable(this))
            }
        }
    }

    fun scanMediaFile(path: String) {
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val contentUri = Uri.parse("file://$path")
        scanIntent.data = contentUri
        activity?.sendBroadcast(scanIntent)
    }

    /**
     * Hands the item, a File for its path and the preview type to the sharing dialog;
     * requireFragmentManager throws if the fragment is not attached.
     */
    fun showShareDialog(previewType: Int, item: FileManagerItem) {
        val sharingConfirmationDialog = SharingConfirmationDialog()
        sharingConfirmationDialog.fileManagerItem = item
        sharingConfirmationDialog.file = File(item.path)
        sharingConfirmationDialog.previewType = previewType
        sharingConfirmationDialog.show(
            requireFragmentManager(),
            "dialog_fragment_tag_confirm_sharing"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here and disposed in onDestroy, so it lives as long as this fragment instance.
        disposable = CompositeDisposable()
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }

    // Orders file items by date, size or name, ascending or descending depending on the mode
    internal class SortComparator<T>(private var type: Int) : Comparator<T> {
        /**
         * Both items are cast to FileManagerItem, so a comparator of any other type throws
         * ClassCastException. Descending modes swap the arguments rather than negate the result,
         * compareValues puts nulls first, and a type outside 0 to 5 throws NullPointerException.
         */
        override fun compare(o1: T, o2: T): Int {
            when (type) {
                SORT_DATE_ASC -> return compareValues(
                    (o1 as FileManagerItem).modifiedDate,
                    (o2 as FileManagerItem).modifiedDate
                )
                SORT_SIZE_ASC -> return compareValues(
                    (o1 as FileManagerItem).size,
                    (o2 as FileManagerItem).size
                )
                SORT_NAME_ASC -> return compareValues(
                    (o1 as FileManagerItem).name,
                    (o2 as FileManagerItem).name
                )
                SORT_DATE_DESC -> return compareValues(
                    (o2 as FileManagerItem).modifiedDate,
                    (o1 as FileManagerItem).modifiedDate
                )
                SORT_SIZE_DESC -> return compareValues(
                    (o2 as FileManagerItem).size,
                    (o1 as FileManagerItem).size
                )
                SORT_NAME_DESC -> return compareValues(
                    (o2 as FileManagerItem).name,
                    (o1 as FileManagerItem).name
                )
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        /**
         * DEFAULT_SORT has the same value as SORT_DATE_ASC.
         */
        const val DEFAULT_SORT = 0

        /**
         * Codes 0 to 2 sort by date, size and name ascending, and 3 to 5 by the same keys
         * descending; onFilesLoaded maps each SortOrder to exactly one of them.
         */
        private const val SORT_DATE_ASC = 0
        private const val SORT_SIZE_ASC = 1
        private const val SORT_NAME_ASC = 2
        private const val SORT_DATE_DESC = 3
        private const val SORT_SIZE_DESC = 4
        private const val SORT_NAME_DESC = 5
    }
}
