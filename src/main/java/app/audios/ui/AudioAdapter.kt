/*
 * Binds a list of gallery entries to audio rows in a RecyclerView. Each row shows the entry's
 * name, album art or a thumbnail, its duration as m:ss and a date header, plus a selection
 * checkbox while App.isScanning is set. Album art is found per row through a MediaStore query
 * keyed by the file's absolute path, then loaded with Glide. A row whose name matches newFilePath
 * gets a highlight layer that fades out, and newFilePath is then cleared so the highlight plays
 * once. Taps, long presses, checkbox clicks and the popup's share, rename and delete actions go to
 * separate listener classes that are given this adapter and the holder, while the owner supplies
 * an AudioItemListener through listener.
 */
package app.audios.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsManager
import app.gallery.model.GalleryItem
import app.util.files.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.example.savefromNew.App
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.koin.android.ext.android.inject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class AudioAdapter(
    private val context: Context,
    private val activity: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Date labels are formatted once, when the adapter is built, in the same dd, MMM yyyy pattern
     * that item dates are compared against. Rows bound after midnight still compare against the
     * day the adapter was created.
     */
    private val todayDate =
        SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
    /**
     * Yesterday is now minus 24 * 60 * 60 * 1000 = 86,400,000 ms, formatted with the same pattern,
     * so an item date equal to it gets the yesterday label.
     */
    private val yesterdayDate =
        SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000))
    /**
     * Resolved lazily through Koin from the activity on first use, which happens in
     * reportMenuEvent.
     */
    val analytics: AnalyticsManager by activity.inject()

    /**
     * Replaced as a whole by the owner; only each element's first component and its date are read
     * here.
     */
    @JvmField var items: List<GalleryItem> = listOf()
    @JvmField var listener: AudioItemListener? = null
    /**
     * Name of a newly added file. The first row whose name equals it gets the highlight, and the
     * value is reset to empty so later rebinds do not replay it.
     */
    var newFilePath = ""
    override fun getItemCount(): Int = items.size
    /**
     * Adapter positions of the rows ticked in scanning mode. Positions are stored rather than
     * items, so they match the right rows only while items keeps its order.
     */
    @JvmField val checkedPositions = mutableListOf<Int>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_item_gallery_audios, parent, false)
        return AudioViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AudioViewHolder -> {
                // The entry is read at absoluteAdapterPosition rather than at the position
                // argument, and the rest of the bind uses the same index.
                val item = items[holder.absoluteAdapterPosition]

                if (item.first.name == newFilePath) {
                    newFilePath = ""

                    holder.itemView.findViewById<View>(R.id.newFileLayer).visibility = View.VISIBLE

                    // The fade from fully opaque to transparent starts 3000 ms after
                    // startAnimation and lasts 1000 ms. The highlight therefore stays visible for
                    // about 4 s before the end listener sets it to GONE.
                    val animation = AlphaAnimation(1f, 0f).apply {
                        startOffset = 3000
                        duration = 1000
                    }

                    animation.setAnimationListener(object : AnimationEndHider(
                        holder.itemView.findViewById(
                            R.id.newFileLayer
                        )
                    ) {})
                    holder.itemView.findViewById<View>(R.id.newFileLayer).startAnimation(animation)
                } else {
                    // Holders are recycled, so a layer left visible from another row must be
                    // hidden here.
                    holder.itemView.findViewById<View>(R.id.newFileLayer).visibility = View.GONE
                }

                // In scanning mode every row shows a checkbox whose icon reflects whether its
                // position is in checkedPositions; outside scanning mode the checkbox is hidden.
                if (App.isScanning) {
                    holder.itemView.findViewById<ImageView>(R.id.checkbox).visibility = View.VISIBLE
                    if (checkedPositions.contains(holder.absoluteAdapterPosition)) {
                        holder.itemView.findViewById<ImageView>(R.id.checkbox)
                            .setImageResource(R.drawable.ic_checked_converter)
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.checkbox)
                            .setImageResource(R.drawable.ic_unchecked_converter)
                    }
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.checkbox).visibility = View.GONE
                }

                val itemIconLayout = holder.itemView.findViewById<ImageView>(R.id.imageViewIcon)
                val itemNameLayout = holder.itemView.findViewById<TextView>(R.id.text_view_name)

                val galleryItem = item.first
                // Center-crop, then round the corners by the gallery_corner dimension; every Glide
                // load below shares this transformation.
                val requestOption = MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(
                        context.resources.getDimensionPixelOffset(
                            R.dimen.gallery_corner
                        ),
                        0
                    )
                )
                itemNameLayout.text = galleryItem.name

                if (FileUtils.getItemMimeType(galleryItem) == "audio/*") {
                    val file = File(galleryItem.path)
                    // Uri.EMPTY marks that no album art URI was found. It stays EMPTY if the query
                    // returns null, returns no rows or throws.
                    var audioImage: Uri? = Uri.EMPTY
                    try {
                        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        val projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
                        // Matches music entries whose stored DATA path equals the file's absolute
                        // path, which is passed as a bound argument.
                        val selection = (MediaStore.Audio.Media.IS_MUSIC + "=1 "
                                + "AND " + MediaStore.Audio.Media.DATA + " = ?")
                        val cursor = context.contentResolver.query(uri,
                            projection,
                            selection,
                            arrayOf(file.absolutePath),
                            null)
                        if (cursor != null) {
                            if (cursor.count > 0) {
                                cursor.moveToFirst()
                                val albumIdColumn =
                                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
                                val albumId = cursor.getLong(albumIdColumn)
                                val albumArtUri = Uri.parse("content://media/external/audio/albumart")
                                audioImage = ContentUris.withAppendedId(albumArtUri, albumId)
                            }
                            cursor.close()
                        }
                    } catch (e: Exception) {
                        // no album art, the default icon is used
                    }

                    if (audioImage != Uri.EMPTY) {
                        Glide.with(context)
                            .asBitmap()
                            .load(audioImage)
                            .apply(RequestOptions.bitmapTransform(requestOption))
                            .placeholder(R.drawable.ic_audio)
                            .into(itemIconLayout)
                    }

                    // Falls back to the plain ic_audio icon when no art URI was found, or when the
                    // view still has no drawable right after the art request was started.
                    if (itemIconLayout.drawable == null || audioImage == Uri.EMPTY) {
                        Glide.with(context)
                            .load(R.drawable.ic_audio)
                            .apply(RequestOptions.bitmapTransform(requestOption))
                            .into(itemIconLayout)
                    }
                } else {
                    // Non-audio entries are loaded straight from their file path, with ic_audio
                    // shown until the load completes.
                    Glide.with(context)
                        .load(galleryItem.path)
                        .apply(RequestOptions.bitmapTransform(requestOption))
                        .placeholder(R.drawable.ic_audio)
                        .into(itemIconLayout)
                }

                // A date header appears only on the first row of each run of equal dates. With
                // dates A, A, B, rows 0 and 2 show a header and row 1 hides it. An empty date
                // hides the header, except at position 0, where the header stays visible with
                // empty text.
                if ((holder.absoluteAdapterPosition != 0
                            && items[holder.absoluteAdapterPosition - 1].date == item.date)
                    || item.date.isEmpty()
                ) {
                    if (holder.absoluteAdapterPosition == 0) {
                        holder.itemView.findViewById<TextView>(R.id.date).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.date).text = ""
                    } else
                        holder.itemView.findViewById<TextView>(R.id.date).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.date).visibility = View.VISIBLE
                    // Dates equal to today's or yesterday's formatted string get localized labels;
                    // any other date is shown as stored.
                    holder.itemView.findViewById<TextView>(R.id.date).text = when (item.date) {
                        todayDate -> context.getString(R.string.today)
                        yesterdayDate -> context.getString(R.string.yesterday)
                        else -> item.date
                    }
                }

                // Milliseconds become minutes:seconds, where seconds are what is left after the
                // whole minutes. For example, 125,000 ms gives 2 min and 125 - 120 = 5 s, shown as
                // 2:05. Minutes are not wrapped into hours, so 3,723,000 ms shows as 62:03.
                val duration =
                    items[holder.absoluteAdapterPosition].first.duration
                holder.itemView.findViewById<TextView>(R.id.text_view_duration).text =
                    java.lang.String.format(
                        "%d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(duration)
                        )
                    )

                // The menu and long-click listeners are attached again on every bind, while the
                // item tap and checkbox listeners are set only once, in the holder's init.
                holder.itemView.findViewById<View>(R.id.viewClickAreaMenu).setOnClickListener(
                    ViewHolderClickListener(holder)
                )

                holder.itemView.findViewById<View>(R.id.viewClickAreaItem)
                    .setOnLongClickListener(
                        ViewHolderLongClickListener(holder)
                    )
            }
        }
    }

    /**
     * There is a single view type, so onCreateViewHolder always creates an AudioViewHolder.
     */
    override fun getItemViewType(position: Int): Int = 0

    /**
     * Callbacks the adapter's owner implements to receive actions on a row's file entry.
     */
    interface AudioItemListener {
        fun onItemClick(item: FileManagerItem)
        fun onItemLongClick(item: FileManagerItem)
        fun onItemPlay(item: FileManagerItem)
        fun onItemDelete(item: FileManagerItem)
        fun onItemRename(item: FileManagerItem, isChecked: Boolean)
        fun onItemShare(item: FileManagerItem, isSelected: Boolean)
    }

    /**
     * Inner class, so the holder can reach the adapter's items, context and analytics.
     */
    inner class AudioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<View>(R.id.viewClickAreaItem).setOnClickListener(
                AudioPlayClickListener(this,
                this@AudioAdapter)
            )
            itemView.findViewById<ImageView>(R.id.checkbox).setOnClickListener(
                ItemCheckClickListener(this@AudioAdapter, this)
            )
        }

        /**
         * Maps the chosen popup option's view id to delete, rename or share, then sends a storage
         * file menu event tagged with the audio storage place and the given file extension.
         */
        fun reportMenuEvent(itemId: Int, extension: String) {
            val menuOption = when (itemId) {
                R.id.tv_delete -> "delete"
                R.id.tv_rename -> "rename"
                R.id.tv_share -> "share"
                else -> IllegalArgumentException()
            }
            analytics.trackEvent(
                R.string.event_storage_file_menu, mapOf(
                    "storage_place" to "audio",
                    "file_format" to extension,
                    "menu_option" to menuOption
                )
            )
        }

        /**
         * Inflates the gallery popup without a parent, because a PopupWindow supplies its own
         * container, and shows it below the anchor.
         */
        @SuppressLint("InflateParams")
        fun showPopupMenu(anchor: View) {
            val viewGroup = (this@AudioAdapter.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.popup_gallery, null)

            val popup = PopupWindow(viewGroup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Made focusable so the popup takes key input such as Back while it is open.
            popup.isFocusable = true
            popup.elevation = 10f
            popup.showAsDropDown(anchor)

            // The entry is captured when the menu opens. absoluteAdapterPosition is NO_POSITION
            // (-1) when the holder is not bound, so this must only be called on a bound row.
            val item = this@AudioAdapter.items[absoluteAdapterPosition].first

            // Each option's listener is given the adapter, the captured entry, this holder and the
            // popup.
            viewGroup.findViewById<TextView>(R.id.tv_share).setOnClickListener(
                AudioMenuShareClickListener(this@AudioAdapter,
            item,
            this,
            popup)
            )

            viewGroup.findViewById<TextView>(R.id.tv_rename).setOnClickListener(
                AudioMenuRenameClickListener(this@AudioAdapter,
            item,
            this,
            popup)
            )

            viewGroup.findViewById<TextView>(R.id.tv_delete).setOnClickListener(
                AudioMenuDeleteClickListener(this@AudioAdapter,
            item,
            this,
            popup)
            )
        }
    }

}
