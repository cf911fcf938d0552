/*
 * Keeps the active sort order for a popup menu and shows an up or down arrow on the chosen
 * criterion. Each selection goes through onSortSelected, which works out the new order, redraws
 * the icons via updateMenu, saves the order's enum name to the sorting preferences and then
 * notifies the listener.
 */
package app.sort

import android.content.Context
import android.view.Menu
import android.widget.PopupMenu
import androidx.annotation.IdRes
import androidx.core.content.edit
import app.notification.SortingPreferences
import app.gallery.model.SortOrder
import com.example.savefromNew.R

class SortMenuController(
    @JvmField val context: Context,
    @JvmField val preferencesManager: SortingPreferences,
    private var listener: SortListener
) {

    interface SortListener {
        fun onSortChanged(order: SortOrder)
    }

    @JvmField var popupMenu: PopupMenu? = null
    /**
     * Starts from the saved order, so the first repeated selection toggles relative to it.
     */
    private var currentSort = preferencesManager.getSortType()

    /**
     * Only the criterion in use carries an icon, and the other two are cleared. The ascending
     * variant gets the up arrow; for example, NAME_DESC puts a down arrow on the name item.
     */
    fun updateMenu(menu: Menu, order: SortOrder) {
        when (order) {
            SortOrder.NAME, SortOrder.NAME_DESC -> {
                val nameIsUp = order == SortOrder.NAME
                menu.setSortIcon(nameIsUp, R.id.action_sort_by_name)
                menu.findItem(R.id.action_sort_by_file_modified).icon = null
                menu.findItem(R.id.action_sort_by_size).icon = null
            }
            SortOrder.DATE, SortOrder.DATE_DESC -> {
                val dateIsUp = order == SortOrder.DATE
                menu.setSortIcon(dateIsUp, R.id.action_sort_by_file_modified)
                menu.findItem(R.id.action_sort_by_name).icon = null
                menu.findItem(R.id.action_sort_by_size).icon = null
            }
            SortOrder.SIZE, SortOrder.SIZE_DESC -> {
                val sizeIsUp = order == SortOrder.SIZE
                menu.setSortIcon(sizeIsUp, R.id.action_sort_by_size)
                menu.findItem(R.id.action_sort_by_name).icon = null
                menu.findItem(R.id.action_sort_by_file_modified).icon = null
            }
        }
    }

    fun onSortSelected(selected: SortOrder, menu: PopupMenu) {
        val m = menu.menu
        // With DATE active, picking DATE again yields DATE_DESC; picking NAME while DATE_DESC is
        // active yields NAME, ascending.
        if (currentSort == selected) {
            // Selecting the active order again flips its direction
            val toggled = when (selected) {
                SortOrder.NAME -> SortOrder.NAME_DESC
                SortOrder.DATE -> SortOrder.DATE_DESC
                SortOrder.SIZE -> SortOrder.SIZE_DESC
                SortOrder.NAME_DESC -> SortOrder.NAME
                SortOrder.DATE_DESC -> SortOrder.DATE
                SortOrder.SIZE_DESC -> SortOrder.SIZE
            }
            updateMenu(m, toggled)
            currentSort = toggled
        } else {
            updateMenu(m, selected)
            currentSort = selected
        }

        // The order is stored as its enum name, so renaming a constant changes what is saved.
        preferencesManager.preferences.edit {
            putString("pref_sorting_key", currentSort.name)
        }

        // The listener is called only after the order is saved.
        listener.onSortChanged(currentSort)
    }

    private fun Menu.setSortIcon(state: Boolean, @IdRes id: Int) {
        if (state) {
            findItem(id).icon = context.getDrawable(R.drawable.ic_select_up)
        } else {
            findItem(id).icon = context.getDrawable(R.drawable.ic_select_down)
        }
    }
}
