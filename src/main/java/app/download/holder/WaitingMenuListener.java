/*
 * Handles picks in the waiting-in-queue menu. Delete passes the item at the bind-time position to
 * the adapter's delete callback.
 */
package app.download.holder;

import android.view.MenuItem;

import com.example.savefromNew.R;

import androidx.appcompat.widget.PopupMenu;

public final class WaitingMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final DownloadQueueAdapter adapter;
    public final int position;

    public WaitingMenuListener(DownloadQueueAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            adapter.callbacks.onDownloadItemDelete(adapter.items.get(position));
            return true;
        }
        // Any other menu item returns false, leaving it unhandled.
        return false;
    }
}
