/*
 * Opens the adapter's popup menu for a fixed row, anchored on the long-pressed view, and returns
 * true so the long press counts as consumed.
 */
package app.filemanager.list;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final FileListAdapter owner;
    public final int position;

    public ItemLongClickListener(FileListAdapter fileListAdapter, int position) {
        this.owner = fileListAdapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        owner.showPopupMenu(position, view);
        return true;
    }
}
