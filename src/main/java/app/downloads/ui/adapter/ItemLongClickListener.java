package app.downloads.ui.adapter;

import android.view.View;

/** Listener class to show popup menu on long click. */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final FileListAdapter.FileViewHolder holder;

    @Override
    public final boolean onLongClick(View view) {
        holder.showPopupMenu(view);
        return true;
    }

    public ItemLongClickListener(FileListAdapter.FileViewHolder holder) {
        this.holder = holder;
    }
}
