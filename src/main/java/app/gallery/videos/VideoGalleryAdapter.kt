/*
 * Adapter that shows video and audio files two per row, where each GalleryItem has a first file
 * and an optional second one. onBindViewHolder first resets each row, then fills it in this order:
 * the highlight fade, scan-mode checkboxes drawn from checkedKeys, thumbnails, a date header when
 * the date changes from the row above, and menu listeners. VideoItemHolder does the per-cell work:
 * it loads thumbnails through Glide, shows the share, rename and delete popup, and logs analytics.
 * The host sets items and listener, and App.isScanning decides whether checkboxes show.
 */
package app.gallery.videos

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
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

class VideoGalleryAdapter(private val context: Context, @JvmField val activity: Activity, private val imageHeight: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both labels use the same pattern and are fixed when the adapter is built. Item dates are
     * compared to them by plain string equality. Yesterday is now minus 1000*60*60*24 = 86,400,000
     * ms.
     */
    private val todayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
    private val yesterdayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())
            .format(Date(System.currentTimeMillis() - (1000 * 60 * 60 * 24)))
    /**
     * Name of a file to highlight once. The first bound row holding a file with this name shows
     * that cell's highlight, starts its fade and clears this field, so later binds don't repeat
     * it.
     */
    var selectedFileName = ""
    /**
     * Rows in display order. Binding also reads the row above to decide the date header.
     */
    @JvmField var items: List<GalleryItem> = emptyList()
    @JvmField var listener: Listener? = null
    private val analyticsService: AnalyticsManager by activity.inject()
    /**
     * Checked cells in scan mode, keyed by adapter position and side (true for the first file,
     * false for the second). Binding only reads it to pick the checked or unchecked icon.
     */
    @JvmField val checkedKeys: MutableList<GalleryItemKey> = mutableListOf()

    override fun getItemCount() = items.size

    /**
     * Every row uses the single layout inflated in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        var pos = pos
        // The row index is taken from the holder instead of the argument. The cast holds because
        // onCreateViewHolder only creates VideoItemHolder.
        pos = (holder as VideoItemHolder).absoluteAdapterPosition
        val item = items[pos]

        // A recycled view may still show another row's highlight, so both backgrounds are hidden
        // before any fade is started below.
        holder.itemView.findViewById<View>(R.id.rightDownloadedBg).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.leftDownloadedBg).visibility = View.GONE

        // The first file is checked before the second, and only one cell can match because the
        // name is cleared on the first hit.
        if (item.first.name == selectedFileName) {
            selectedFileName = ""
            holder.fadeOut(holder.itemView.findViewById(R.id.leftDownloadedBg))
        } else if (item.second?.name == selectedFileName) {
            selectedFileName = ""
            holder.fadeOut(holder.itemView.findViewById(R.id.rightDownloadedBg))
        }

        // In scan mode both checkboxes show, each with its icon from checkedKeys; otherwise both
        // are hidden. setSecondItemVisibility later hides the second checkbox again for a one-file
        // row.
        if (App.isScanning) {
            holder.itemView.findViewById<ImageView>(R.id.firstCheckbox).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.secondCheckbox).visibility = View.VISIBLE
            if(checkedKeys.contains(GalleryItemKey(holder.absoluteAdapterPosition, true))){
                holder.itemView.findViewById<ImageView>(R.id.firstCheckbox).setImageResource(R.drawable.ic_checked_converter)
            }else{
                holder.itemView.findViewById<ImageView>(R.id.firstCheckbox).setImageResource(R.drawable.ic_unchecked_converter)
            }
            if(checkedKeys.contains(GalleryItemKey(holder.absoluteAdapterPosition, false))){
                holder.itemView.findViewById<ImageView>(R.id.secondCheckbox).setImageResource(R.drawable.ic_checked_converter)
            }else{
                holder.itemView.findViewById<ImageView>(R.id.secondCheckbox).setImageResource(R.drawable.ic_unchecked_converter)
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.firstCheckbox).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.secondCheckbox).visibility = View.GONE
        }

        // The first file always gets a thumbnail. The second cell is shown and loaded only when
        // the row has a second file.
        holder.loadThumbnail(holder.itemView.findViewById(R.id.firstImage), holder.itemView.findViewById(R.id.firstTitle), item.first)
        if (item.second != null) {
            holder.setSecondItemVisibility(View.VISIBLE)
            holder.loadThumbnail(holder.itemView.findViewById(R.id.secondImage), holder.itemView.findViewById(R.id.secondTitle), item.second!!)
        } else {
            holder.setSecondItemVisibility(View.GONE)
        }

        // A header shows only at row 0 and where the date differs from the row above. For dates A,
        // A, B, rows 0 and 2 get headers and row 1 hides its header.
        if (pos == 0 || items[pos - 1].date != item.date) {
            // A row without a date shows a blank header only at position 0. A later undated row
            // that starts a new group hides its header.
            if (item.date.isEmpty()) {
                if (pos == 0) {
                    holder.itemView.findViewById<TextView>(R.id.date).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.date).text = ""
                } else {
                    holder.itemView.findViewById<TextView>(R.id.date).visibility = View.GONE
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.date).visibility = View.VISIBLE
                // Dates equal to the cached today or yesterday strings are replaced by localized
                // words; any other date is shown as stored.
                holder.itemView.findViewById<TextView>(R.id.date).text = when (item.date) {
                    todayDate -> context.getString(R.string.today)
                    yesterdayDate -> context.getString(R.string.yesterday)
                    else -> item.date
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.date).visibility = View.GONE
        }

        // Both images get the fixed height passed to the constructor, even when the second cell is
        // hidden.
        holder.itemView.findViewById<ImageView>(R.id.firstImage).layoutParams.height = imageHeight
        holder.itemView.findViewById<ImageView>(R.id.secondImage).layoutParams.height = imageHeight

        // These listeners are created anew on every bind and receive only the holder, so any item
        // they use comes through it.
        holder.itemView.findViewById<ImageView>(R.id.firstMenu).setOnClickListener(ShowMenuClickListener(holder))
        holder.itemView.findViewById<ImageView>(R.id.secondMenu).setOnClickListener(ShowMenuClickListener(holder))

        //Long click to first item
        holder.itemView.findViewById<ImageView>(R.id.firstImage).setOnLongClickListener(ShowMenuLongClickListener(holder))
        holder.itemView.findViewById<TextView>(R.id.firstTitle).setOnLongClickListener(ShowMenuLongClickListener(holder))
        //Long click to second item
        holder.itemView.findViewById<ImageView>(R.id.secondImage).setOnLongClickListener(ShowMenuLongClickListener(holder))
        holder.itemView.findViewById<TextView>(R.id.secondTitle).setOnLongClickListener(ShowMenuLongClickListener(holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_gallery_videos, parent, false)
        return VideoItemHolder(view)
    }

    /**
     * Holds one row of up to two gallery files
     */
    inner class VideoItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        // the adapter that created this holder
        @JvmField val adapter = this@VideoGalleryAdapter

        /**
         * Tap and checkbox listeners are set once per holder, since they take the holder and
         * adapter rather than a bound item.
         */
        init {
            itemView.findViewById<ImageView>(R.id.firstImage).setOnClickListener(LeftImageClickListener(this, this@VideoGalleryAdapter))
            itemView.findViewById<TextView>(R.id.firstTitle).setOnClickListener(LeftTitleClickListener(this, this@VideoGalleryAdapter))
            itemView.findViewById<ImageView>(R.id.secondImage).setOnClickListener(RightImageClickListener(this, this@VideoGalleryAdapter))
            itemView.findViewById<TextView>(R.id.secondTitle).setOnClickListener(RightTitleClickListener(this, this@VideoGalleryAdapter))

            itemView.findViewById<ImageView>(R.id.firstCheckbox).setOnClickListener(LeftCheckboxToggleListener(this, this@VideoGalleryAdapter))
            itemView.findViewById<ImageView>(R.id.secondCheckbox).setOnClickListener(RightCheckboxToggleListener(this, this@VideoGalleryAdapter))
        }

        /**
         * Shows the view at once, keeps it opaque for 3000 ms, fades it to transparent over 1000
         * ms, then sets it GONE. The highlight therefore lasts about four seconds in all.
         */
        fun fadeOut(view: View) {
            view.visibility = View.VISIBLE
            val animation = AlphaAnimation(1f, 0f)
            animation.startOffset = 3000
            animation.duration = 1000
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    view.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
            view.startAnimation(animation)
        }

        /**
         * Logs a play event with the file extension, then hands the file to the listener. With no
         * listener set, only the event is logged.
         */
        fun playVideo(item: FileManagerItem) {
            analyticsService.trackEvent(R.string.event_storage_file_play, mapOf("storage_place" to "video", "file_format" to item.extension))
            listener?.onItemPlay(item)
        }

        /**
         * Logs a popup menu choice, mapping the share, delete and rename ids to option names.
         */
        fun trackMenuEvent(menuItem: Int, fileFormat: String) {
            analyticsService.trackEvent(R.string.event_storage_file_menu, mapOf(
                    "storage_place" to "video", "file_format" to fileFormat, "menu_option" to
                    when (menuItem) {
                        R.id.tv_share -> "share"
                        R.id.tv_delete -> "delete"
                        R.id.tv_rename -> "rename"
                        else -> IllegalArgumentException()
                    }
            ))
        }

        /**
         * Sets the title, then loads the image. Audio files get album art found through MediaStore
         * or a default audio image; anything else is loaded from its path with a video
         * placeholder. Both paths center-crop and round the corners by the gallery_corner
         * dimension.
         */
        fun loadThumbnail(imageView: ImageView, textView: TextView, item: FileManagerItem) {
            val glideOptions = RequestOptions.bitmapTransform(
                    MultiTransformation(
                            CenterCrop(),
                            RoundedCornersTransformation(context.resources.getDimensionPixelOffset(R.dimen.gallery_corner), 0)
                    ))
            textView.text = item.name
            when (FileUtils.getItemMimeType(item)) {
                "audio/*" -> {
                    val audioFile = File(item.path)
                    // Album art is addressed by appending an album id to this URI. Uri.EMPTY marks
                    // that no art was found.
                    val sArtworkUri = Uri.parse("content://media/external/audio/albumart")
                    var albumArtUri: Uri = Uri.EMPTY
                    try {
                        val mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        val projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
                        // Matches music rows whose stored path equals this file's absolute path,
                        // passed as a bound argument rather than spliced into the SQL.
                        val selection = MediaStore.Audio.Media.IS_MUSIC + "=1" +
                                " AND " +
                                MediaStore.MediaColumns.DATA + " = ?"
                        val cursor = context.contentResolver.query(mediaUri, projection, selection, arrayOf(audioFile.absolutePath), null)
                        // Only the first matching row is read; no match leaves the URI empty.
                        if (cursor != null && cursor.count > 0) {
                            cursor.moveToFirst()
                            val albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                            albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId)
                            cursor.close()
                        }
                    } catch (e: SQLiteException) {
                        // no album art, the default image is shown
                    }
                    if (albumArtUri != Uri.EMPTY) Glide.with(context).asBitmap()
                            .load(albumArtUri)
                            .placeholder(R.drawable.audio_default)
                            .apply(glideOptions)
                            .into(imageView)
                    // Loads the default audio image directly when no album art was found, or when
                    // the view has no drawable at this point.
                    if (imageView.drawable == null || albumArtUri == Uri.EMPTY) Glide.with(context)
                            .load(R.drawable.audio_default)
                            .apply(glideOptions)
                            .into(imageView)
                }
                else -> Glide.with(context).load(item.path)
                        .placeholder(R.drawable.video_default)
                        .apply(glideOptions)
                        .into(imageView)
            }
        }

        @SuppressLint("InflateParams")
        fun showPopupMenu(view: View) {
            // The row is read at the holder's current position when the menu opens.
            val item = items[absoluteAdapterPosition]
            val inflater = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val popUpView = inflater.inflate(R.layout.popup_gallery, null)
            val popupWindow = PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The popup is made focusable so it takes input focus, and it is anchored below the
            // tapped view.
            popupWindow.isFocusable = true
            popupWindow.elevation = 10f
            popupWindow.showAsDropDown(view)
            // The first cell's menu, image or title picks the first file; any other view picks the
            // second.
            val itemForClick = if (view == itemView.findViewById<ImageView>(R.id.firstMenu) || view == itemView.findViewById<ImageView>(R.id.firstImage) || view == itemView.findViewById<TextView>(R.id.firstTitle)) {
                item.first
            } else {
                // Second-cell views are hidden for one-file rows, so this branch expects a second
                // file and throws if there is none.
                item.second!!
            }

            popUpView.findViewById<TextView>(R.id.tv_share).setOnClickListener(VideoPopupShareClickListener(this@VideoGalleryAdapter, itemForClick, this, popupWindow))

            popUpView.findViewById<TextView>(R.id.tv_rename).setOnClickListener(VideoPopupRenameClickListener(this@VideoGalleryAdapter, itemForClick, this, popupWindow))

            popUpView.findViewById<TextView>(R.id.tv_delete).setOnClickListener(VideoPopupDeleteClickListener(this@VideoGalleryAdapter, itemForClick, this, popupWindow))
        }

        /**
         * Shows or hides the second cell's menu, image and title together.
         */
        fun setSecondItemVisibility(visibility: Int) {
            itemView.findViewById<ImageView>(R.id.secondMenu).visibility = visibility
            itemView.findViewById<ImageView>(R.id.secondImage).visibility = visibility
            itemView.findViewById<TextView>(R.id.secondTitle).visibility = visibility
            // The checkbox is touched only in scan mode, so outside it the GONE set during binding
            // stays.
            if (App.isScanning)
                itemView.findViewById<ImageView>(R.id.secondCheckbox).visibility = visibility
        }
    }

    /**
     * Callbacks to the host for file actions; playVideo calls onItemPlay.
     */
    interface Listener {
        fun onItemClick(item: FileManagerItem)
        fun onItemLongClick(item: FileManagerItem)
        fun onItemPlay(item: FileManagerItem)
        fun onItemDelete(item: FileManagerItem)
        fun onItemRename(item: FileManagerItem, checked: Boolean)
        fun onItemShare(item: FileManagerItem, checked: Boolean)
    }
}
