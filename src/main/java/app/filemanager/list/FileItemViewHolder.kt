/*
 * Holds the views of one file list row, looked up by id once when the holder is made, so binding
 * only reads fields. @JvmField exposes each as a plain public field to Java callers.
 * FileUtils.loadThumbnail takes the icon, mask and play views and sets their visibility, size and
 * image from the item's type.
 */
package app.filemanager.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R

class FileItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    val menuClickArea: View = itemView.findViewById(R.id.view_click_area_menu)
    @JvmField
    val itemClickArea: View = itemView.findViewById(R.id.view_click_area_item)
    @JvmField
    val iconView: ImageView = itemView.findViewById(R.id.image_view_icon)
    @JvmField
    val maskView: ImageView = itemView.findViewById(R.id.image_view_mask)
    @JvmField
    val playView: ImageView = itemView.findViewById(R.id.image_view_play)
    @JvmField
    val menuView: ImageView = itemView.findViewById(R.id.image_view_menu)
    @JvmField
    val nameView: TextView = itemView.findViewById(R.id.text_view_name)
    @JvmField
    val sizeView: TextView = itemView.findViewById(R.id.text_view_size)
    @JvmField
    val qualityView: TextView = itemView.findViewById(R.id.text_view_quality)
    @JvmField
    val modifiedDateView: TextView = itemView.findViewById(R.id.text_view_modified_date)
}
