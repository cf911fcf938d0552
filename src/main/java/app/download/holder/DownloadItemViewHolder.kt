/*
 * Holds the views of one download list row, each looked up by id once when the holder is built, so
 * binding code reaches them without repeated findViewById calls. The fields are JvmField, so Java
 * code reads them directly instead of through getters.
 */
package app.download.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R

class DownloadItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @JvmField val clickArea: View = itemView.findViewById(R.id.view_click_area_item)
    @JvmField val menuButton: ImageView = itemView.findViewById(R.id.image_view_menu)
    @JvmField val titleView: TextView = itemView.findViewById(R.id.text_view_title)
    @JvmField val formatView: TextView = itemView.findViewById(R.id.text_view_format)
    @JvmField val noSoundIcon: ImageView = itemView.findViewById(R.id.image_view_no_sound)
    @JvmField val typeIcon: ImageView = itemView.findViewById(R.id.image_view_type_icon)
    @JvmField val statusView: TextView = itemView.findViewById(R.id.text_view_status)

}
