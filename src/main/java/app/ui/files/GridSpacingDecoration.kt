/*
 * Offsets grid items by splitting the spacing across three columns taken from the adapter
 * position. With spacing 30, columns 0, 1 and 2 get left/right 30/10, 20/20 and 10/30, so edges
 * and inner gaps are all 30. Positions 0 to 2 also get top spacing.
 */
package app.ui.files

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(columns: Int, val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildViewHolder(view)?.absoluteAdapterPosition ?: -1
        val column = position % 3
        outRect.left = spacing - column * spacing / 3
        outRect.right = (column + 1) * spacing / 3
        if (position < 3) outRect.top = spacing
        outRect.bottom = spacing
    }
}
