/*
 * Click handler that opens the row's popup menu, anchored to the clicked view, through the
 * holder's showPopupMenu.
 */
package app.downloads.ui.adapter;

import android.view.View;

/** Listener class to show popup menu on click. */
public final class MenuClickListener implements View.OnClickListener {
    public final FileListAdapter.FileViewHolder holder;

    @Override
    public final void onClick(View view) {
        holder.showPopupMenu(view);
    }

    public MenuClickListener(FileListAdapter.FileViewHolder holder) {
        this.holder = holder;
    }
}
