/*
 * Handles picks in the canceled-download menu: delete goes to the adapter's delete callback, and
 * restart goes to its restart handler along with the position. Both read the item at the bind-time
 * position when the pick is made.
 */
package app.download.holder;

import android.view.MenuItem;

import com.example.savefromNew.R;

import androidx.appcompat.widget.PopupMenu;

public final class CanceledMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final DownloadQueueAdapter adapter;
    public final int position;

    public CanceledMenuListener(DownloadQueueAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_delete) {
            // With an empty list nothing is called, yet the pick still counts as handled.
            if (!adapter.items.isEmpty()) {
                adapter.callbacks.onDownloadItemDelete(adapter.items.get(position));
            }
            return true;
        }
        if (itemId == R.id.action_restart) {
            if (!adapter.items.isEmpty()) {
                adapter.restartHandler.onDownloadItemMenuClicked(adapter.items.get(position), position);
            }
            return true;
        }
        // Any other menu item returns false, leaving it unhandled here.
        return false;
    }
}
