/*
 * Long-press version of the tap listener: opens the same canceled-download menu for the position
 * captured when the row was bound.
 */
package app.download.holder;

import android.view.View;

public final class CanceledLongClickListener implements View.OnLongClickListener {
    public final DownloadQueueAdapter adapter;
    public final int position;

    public CanceledLongClickListener(DownloadQueueAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        adapter.showCanceledMenu(view, position);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
