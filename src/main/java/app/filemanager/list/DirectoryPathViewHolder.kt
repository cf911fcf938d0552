/*
 * Holds the one text view that shows either a path element name or an arrow separator.
 */
package app.filemanager.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R

class DirectoryPathViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.text_view_path_element)
}
