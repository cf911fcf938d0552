/*
 * Shows the shared App.fileManagerItems list as a conversion queue. Each row gets the item's name,
 * its size, an "<extension> to mp3" label, and a status: converting for the first row and waiting
 * in line for every other row. Thumbnails load through Glide. Audio items try their MediaStore
 * album art and fall back to a default drawable, and all other items load straight from their file
 * path. The adapter keeps no copy of the list, so every bind reads App.fileManagerItems as it is
 * at that moment. The row menu opens PopupMenuClickListener, which reaches back to this adapter
 * through the holder.
 */
package app.ui.converter

import android.content.ContentUris
import android.database.sqlite.SQLiteException
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.util.files.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.example.savefromNew.App
import com.example.savefromNew.R
import java.io.File

class ConverterAdapter(val context: Context) : RecyclerView.Adapter<ViewHolder>() {
    override fun getItemCount(): Int {
        return App.fileManagerItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ConverterViewHolder.
        val converterViewHolder = holder as ConverterViewHolder
        converterViewHolder.title.text = App.fileManagerItems[converterViewHolder.adapterPosition].name
        // The size comes from the item's sizeInMb, formatted by the mb_size string.
        converterViewHolder.size.text = context.getString(R.string.mb_size, App.fileManagerItems[converterViewHolder.adapterPosition].sizeInMb)
        // The linearLayout section is shown only on the second row (position 1) and hidden on
        // every other row.
        converterViewHolder.layout.visibility = if (converterViewHolder.adapterPosition == 1) View.VISIBLE else View.GONE
        // Row 0, the one labelled converting, has no menu button.
        converterViewHolder.menu.visibility = if (converterViewHolder.adapterPosition != 0) View.VISIBLE else View.GONE
        converterViewHolder.format.text = App.fileManagerItems[converterViewHolder.adapterPosition].extension + " to mp3"
        converterViewHolder.status.setText(if (converterViewHolder.adapterPosition == 0) R.string.converting else R.string.waiting_in_line)
        converterViewHolder.menu.setOnClickListener(PopupMenuClickListener(converterViewHolder))
        // One CenterCrop transformation is shared by all three image loads below.
        val options = MultiTransformation(CenterCrop())
        if (FileUtils.getItemMimeType(App.fileManagerItems[converterViewHolder.adapterPosition]) == "audio/*") {
            // Uri.EMPTY means no album art was found. It stays that way when the cursor is null,
            // has no rows, or the query throws SQLiteException.
            var uri = Uri.EMPTY
            val audio = File(App.fileManagerItems[converterViewHolder.adapterPosition].path)
            try {
                // This looks up the album id of music entries whose stored DATA path equals the
                // file's absolute path. The path is bound as a selection argument rather than
                // concatenated into the query.
                val cursor = context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.Audio.Media.ALBUM_ID),
                        MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.DATA + " = ?",
                        arrayOf(audio.absolutePath), null)
                if (cursor != null && cursor.count > 0) {
                    // Only the first matching row is used.
                    cursor.moveToFirst()
                    val index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
                    val albumId = cursor.getLong(index)
                    val albumArtUri = Uri.parse("content://media/external/audio/albumart")
                    uri = ContentUris.withAppendedId(albumArtUri, albumId)
                }
                // The cursor is closed after the read, whether or not any row matched.
                cursor?.close()
            } catch (ignore: SQLiteException) {
                uri = Uri.EMPTY
            }
            // The album art loads with the audio default as its placeholder while the request
            // runs.
            if (uri != Uri.EMPTY) {
                Glide.with(context).asBitmap().load(uri)

                    .placeholder(R.drawable.audio_default)
                    .apply(RequestOptions.bitmapTransform(options))
                    .into( converterViewHolder.image)
            }
            // The default audio drawable is loaded when no art uri was found, or when the image
            // view still has no drawable at this point.
            if (converterViewHolder.image.drawable == null || uri == Uri.EMPTY) {
                Glide.with(context).load(R.drawable.audio_default)
                    .apply(RequestOptions.bitmapTransform(options))
                    .into( converterViewHolder.image)
            }
        } else {
            // Non-audio items are loaded from their file path, with the video default as the
            // placeholder.
            Glide.with(context)
                .load(App.fileManagerItems[converterViewHolder.adapterPosition].path)

                    .placeholder(R.drawable.video_default)
                    .apply(RequestOptions.bitmapTransform(options))
                    .into( converterViewHolder.image)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_convertet, parent, false)
        return ConverterViewHolder(itemView)
    }

    /**
     * The holder is inner so that its adapter property can return the enclosing ConverterAdapter.
     */
    inner class ConverterViewHolder(itemView: View) : ViewHolder(itemView) {
        val view: View = itemView
        val title: TextView
        val format: TextView
        val size: TextView
        val layout: LinearLayout
        val menu: ImageButton
        val status: TextView
        val image: ImageView

        // the adapter that created this holder
        val adapter: ConverterAdapter
            get() = this@ConverterAdapter

        /**
         * Child views are looked up once per holder, so later binds reuse these references.
         */
        init {
            format = itemView.findViewById(R.id.converterFormat)
            title = itemView.findViewById(R.id.title)
            size = itemView.findViewById(R.id.size)
            layout = itemView.findViewById(R.id.linearLayout)
            menu = itemView.findViewById(R.id.menu)
            status = itemView.findViewById(R.id.status)
            image = itemView.findViewById(R.id.image)
        }
    }
}
