/*
 * Shows image cells in a grid laid out in rows of three. Each cell is a fixed square that Glide
 * fills from the item's file path, cropped to the center with rounded corners. A null item gives a
 * blank cell. A date heading marks the first item of each run of equal date strings, and today's
 * and yesterday's dates are replaced by localized words. Every holder hands clicks to
 * ImageOpenClickListener along with this adapter.
 */
package app.gallery.adapter

import android.annotation.SuppressLint
import android.content.ComponentCallbacks
import android.content.Context
import android.graphics.Bitmap
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.analytics.AnalyticsManager
import app.gallery.model.DocumentModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

import com.example.savefromNew.R

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.koin.android.ext.android.inject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GalleryAdapter(
        @JvmField val context: Context,
        private val imageSize: Int
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both reference dates are formatted once, when the adapter is built, with the same pattern
     * and default locale, so an item's date string must match this text exactly to read as today
     * or yesterday.
     */
    private val todayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(Date())
    private val yesterdayDate = SimpleDateFormat("dd, MMM yyyy", Locale.getDefault())
            .format(Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS))

    @JvmField var items: List<DocumentModel?> = mutableListOf()

    /**
     * Built once and reused by every load: the center crop fills the square first, then corners
     * are rounded by the gallery_corner dimension with zero margin.
     */
    private val imageTransformation =
            MultiTransformation<Bitmap>(
                    CenterCrop(),
                    RoundedCornersTransformation(
                            context.resources.getDimensionPixelOffset(R.dimen.gallery_corner),
                            0
                    )
            )

    /**
     * The cast runs when the adapter is constructed, so the context must implement
     * ComponentCallbacks; the Koin lookup waits until first access.
     */
    val analyticsManager: AnalyticsManager by (context as ComponentCallbacks).inject()

    override fun getItemCount(): Int = items.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so the cast holds; a null item clears image
        // and text and returns before sizing or loading.
        val image = items[(holder as ImageHolder).adapterPosition] ?: kotlin.run {
            holder.image.setImageBitmap(null)
            holder.dateText.text = ""
            return
        }
        
        // show the date heading on the first item of each date group
        when {
            // A group starts at position 0 or wherever the date differs from the previous item's;
            // dates A, A, B show headings at positions 0 and 2 only.
            holder.adapterPosition == 0 || (holder.adapterPosition > 0 && items[holder.adapterPosition - 1]?.date != items[holder.adapterPosition]?.date) -> {
                if (items[holder.adapterPosition]?.date.isNullOrEmpty()) {
                    if (holder.adapterPosition == 0) {
                        holder.dateText.visibility = View.VISIBLE
                        holder.dateText.text = ""
                    } else {
                        holder.dateText.visibility = View.GONE
                    }
                } else {
                    holder.dateText.visibility = View.VISIBLE
                    holder.dateText.text = when (items[holder.adapterPosition]?.date) {
                        todayDate -> context.getString(R.string.today)
                        yesterdayDate -> context.getString(R.string.yesterday)
                        else -> items[holder.adapterPosition]?.date
                    }
                }
            }
            else -> holder.dateText.visibility = View.GONE
        }

        // set media view properties
        holder.image.layoutParams.apply {
            width = imageSize
            height = imageSize
        }

        // items after the last full row of three get a bottom margin
        val params = holder.image.layoutParams as LinearLayout.LayoutParams
        // items.size / 3 * 3 counts the items in full rows: with 7 items it is 6, so positions 0
        // to 5 get no margin and position 6 does, while with 6 items none do.
        params.bottomMargin = if (holder.adapterPosition <= (items.size / 3 * 3) - 1) {
            0
        } else {
            context.resources.getDimensionPixelSize(R.dimen.images_horizontal_margin)
        }

        // load file
        Glide.with(context)
                .load(image.document?.path)
                .apply(RequestOptions().transform(imageTransformation))
                .into(holder.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_item_image, parent, false)
        return ImageHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // All items share one view type, so every holder is an ImageHolder.
        return 1
    }

    inner class ImageHolder(val root: View): RecyclerView.ViewHolder(root) {

        val image: ImageView = root.findViewById(R.id.image)
        val dateText: TextView = root.findViewById(R.id.tv_date)

        init {
            root.setOnClickListener(ImageOpenClickListener(this@GalleryAdapter, this))
        }
    }
}
