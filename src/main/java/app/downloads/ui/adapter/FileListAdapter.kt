/*
 * Renders DocumentModel rows for a RecyclerView. A row gets a date header when it starts a new
 * date group and a subtitle chosen by the stored sort order. The documents list starts empty and
 * is filled by callers, and rows are read by the holder's adapterPosition. Each holder wires a
 * tap, a long press and a menu area; the menu opens a popup whose share, rename and delete entries
 * get the file captured when it opened. logMenuEvent reports menu choices to analytics, tagged
 * downloads or documents by isDownloads.
 */
package app.downloads.ui.adapter

import android.content.ComponentCallbacks
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsManager
import app.gallery.model.DocumentModel
import app.gallery.model.SortOrder
import app.notification.SortingPreferences
import app.util.files.FileUtils
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import org.koin.android.ext.android.inject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileListAdapter(@JvmField val context: Context, @JvmField val isDownloads: Boolean): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Both labels are formatted once, when the adapter is built, in the same "dd, MMM yyyy"
     * pattern that group dates must use to match.
     */
    val todayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
    /**
     * 1000*60*60*24 is 86,400,000 ms, one day, which fits in an Int before it is subtracted from
     * the Long time.
     */
    val yesterdayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24))


    lateinit var documents: MutableList<DocumentModel>
    /**
     * The cast throws ClassCastException unless the context implements ComponentCallbacks, as
     * activities do; inject resolves lazily on first use.
     */
    val analyticsTracker: AnalyticsManager by (context as ComponentCallbacks).inject()
    val sortingPreferences: SortingPreferences by (context as ComponentCallbacks).inject()

    @JvmField var listener: FileActionListener? = null
    init {
        documents = mutableListOf()
    }


    override fun getItemCount(): Int {
        return documents.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates FileViewHolder, so this cast holds.
        holder as FileViewHolder
        // The date header is shown only on the first item of each non-empty date group
        if ((holder.adapterPosition == 0 || holder.adapterPosition > 0 && documents[holder.adapterPosition - 1].date != documents[holder.adapterPosition].date) && documents[holder.adapterPosition].date.isNotEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.date).isVisible = true
            // With dates A, A, B, rows 0 and 2 get headers; a header reading today or yesterday is
            // swapped for the localized word by plain string comparison.
            holder.itemView.findViewById<TextView>(R.id.date).text = if (documents[holder.adapterPosition].date == todayDate) {
                context.getString(R.string.today)
            } else if (documents[holder.adapterPosition].date == yesterdayDate) {
                context.getString(R.string.yesterday)
            } else {
                documents[holder.adapterPosition].date
            }
        } else {
            // Recycled views may still show a header, so it is hidden explicitly.
            holder.itemView.findViewById<TextView>(R.id.date).isVisible = false
        }

        val file = documents[holder.adapterPosition].document

        holder.itemView.findViewById<TextView>(R.id.textViewName).text = file.name
        holder.itemView.findViewById<ImageView>(R.id.imageViewIcon).setImageResource(FileUtils.getFileIconRes(file.extension))

        // Visibility is set on every branch because recycled rows keep the previous row's state;
        // name orders hide the line and return an empty text.
        holder.itemView.findViewById<TextView>(R.id.textViewModifiedDate).text = when (sortingPreferences.sortType) {
            SortOrder.NAME_DESC, SortOrder.NAME -> {
                holder.itemView.findViewById<TextView>(R.id.textViewModifiedDate).isVisible = false
                ""
            }
            SortOrder.DATE,SortOrder.DATE_DESC -> {
                holder.itemView.findViewById<TextView>(R.id.textViewModifiedDate).isVisible = true
                context.getString(R.string.modified, FileUtils.formatDate(file.modifiedDate))
            }
            SortOrder.SIZE, SortOrder.SIZE_DESC -> {
                holder.itemView.findViewById<TextView>(R.id.textViewModifiedDate).isVisible = true
                // Anything up to 1 MB uses the KB string, so 0.5 MB appears in KB and 3.2 MB in
                // MB.
                if (file.sizeInMb > 1f) {
                    context.getString(R.string.mb_size, file.sizeInMb)
                } else {
                    context.getString(R.string.kb_size, file.sizeInKb)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // One layout serves every row; viewType is ignored.
        return FileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_file_new, parent, false))
    }

    interface FileActionListener {
        fun onOpenFile(fileManagerItem: FileManagerItem)
        fun onRenameRequested(item: FileManagerItem, position: Int)
        fun onDeleteRequested(item: FileManagerItem, position: Int)
        fun onOpenPdf(path: String, name: String)
        fun onArchiveExtracted(fileName: String)
        fun onFileOpened(extension: String, filePath: String)
        fun onOpenImage(fileManagerItem: FileManagerItem)
        fun onShareRequested(currentFile: FileManagerItem)
    }

    inner class FileViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Listeners are attached once per holder and given the holder rather than a fixed
            // position.
            view.setOnClickListener(FileOpenClickListener(this@FileListAdapter, this))

            view.findViewById<View>(R.id.viewClickAreaMenu).setOnClickListener(MenuClickListener(this))
            view.setOnLongClickListener(ItemLongClickListener(this))
        }

        fun logMenuEvent(action: Int, format: String) {
            // Maps the popup entry's view id to the name sent to analytics.
            val menuOption = when (action) {
                R.id.tv_share -> "share"
                R.id.tv_rename -> "rename"
                R.id.tv_delete -> "delete"
                else -> IllegalArgumentException()
            }


            analyticsTracker.trackEvent(
                R.string.event_storage_file_menu, mapOf(
                    "storage_place" to if (isDownloads) "downloads" else "documents",
                    "file_format" to format,
                    "menu_option" to menuOption
                )
            )
        }

        fun showPopupMenu(view: View) {
            // The file is captured when the menu opens, so the entries act on that item.
            val currentFile = documents[adapterPosition].document
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // Inflating with a null parent ignores the root's layout params; the size comes from
            // the WRAP_CONTENT values below.
            val popupView = inflater.inflate(R.layout.popup_gallery, null)
            val width = LinearLayout.LayoutParams.WRAP_CONTENT
            val height = LinearLayout.LayoutParams.WRAP_CONTENT

            val popupWindow = PopupWindow(popupView, width, height)
            // Focusable lets the popup take input focus, so the back key dismisses it.
            popupWindow.isFocusable = true
            popupWindow.elevation = 10.0f

            popupWindow.showAsDropDown(view)

            val tvShare = popupView.findViewById<TextView>(R.id.tv_share)
            // Each entry gets the popup window along with the file and the holder.
            tvShare.setOnClickListener(PopupShareClickListener(this@FileListAdapter, currentFile, this, popupWindow))

            val tvRename = popupView.findViewById<TextView>(R.id.tv_rename)
            tvRename.setOnClickListener(PopupRenameClickListener(this@FileListAdapter, currentFile, this, popupWindow))

            val tvDelete = popupView.findViewById<TextView>(R.id.tv_delete)
            tvDelete.setOnClickListener(PopupDeleteClickListener(this@FileListAdapter, currentFile, this, popupWindow))

        }



    }

}
