/*
 * Maps a popup menu item id to a SortOrder and passes it, together with the controller's own
 * popupMenu, to SortMenuController.onSortSelected.
 */
package app.sort;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.gallery.model.SortOrder;

import com.example.savefromNew.R;

/** Listener for popup menu item clicks; forwards the chosen sort order to the controller. */
public final class SortMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final SortMenuController sorter;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The result is true only for the three sort ids; any other item is reported back as
        // unhandled.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_sort_by_file_modified:
                // The file-modified item selects DATE ordering.
                sorter.onSortSelected(SortOrder.DATE, sorter.popupMenu);
                break;
            case R.id.action_sort_by_name:
                sorter.onSortSelected(SortOrder.NAME, sorter.popupMenu);
                break;
            case R.id.action_sort_by_size:
                sorter.onSortSelected(SortOrder.SIZE, sorter.popupMenu);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public SortMenuListener(SortMenuController sorter) {
        this.sorter = sorter;
    }
}
