/*
 * Renders a directory path as rows where path elements and arrow separators alternate, each row a
 * DirectoryPathViewHolder text view. Element i sits at position 2i and separators take the odd
 * positions, so onBindViewHolder halves the position to find the element. Every bound row gets a
 * fresh PathElementClickListener built from its raw position, separators included, and this
 * adapter.
 */
package app.filemanager.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.savefromNew.R
import com.example.savefromNew.common.model.DirectoryPathElement

class DirectoryPathAdapter(
    allDirectoryPathElements: ArrayList<DirectoryPathElement>,
    onDirectoryPathElementClickListener: OnPathElementClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val pathElements: ArrayList<DirectoryPathElement> = allDirectoryPathElements
    @JvmField
    val clickListener: OnPathElementClickListener = onDirectoryPathElementClickListener

    // Path elements are interleaved with arrow separators
    override fun getItemCount(): Int = pathElements.size.let { elementsSize ->
        when (elementsSize) {
            // A single element needs no separator; 3 elements give 5 rows: element, arrow,
            // element, arrow, element.
            1 -> elementsSize
            else -> elementsSize * 2 - 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as DirectoryPathViewHolder
        if (position % 2 != 0) {
            // Odd positions are separators
            h.textView
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_right, 0, 0, 0)
            h.textView.text = " "
        } else if (position == 0) {
            // Clears any arrow left on a recycled separator row.
            h.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            h.textView.text = pathElements[position].name + " "
        } else {
            h.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // Position 4 maps to element 2.
            h.textView.text = pathElements[position / 2].name + " "
        }
        h.textView
            .setOnClickListener(PathElementClickListener(position, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater
            .from(parent.context).inflate(R.layout.recycler_item_directory_path_element, parent, false)
            .let(::DirectoryPathViewHolder)

    interface OnPathElementClickListener {
    }
}
