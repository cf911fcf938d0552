/*
 * Opens the canceled-download popup menu for the row's bind-time position when the row's menu
 * button is tapped.
 */
package app.download.holder;

import android.view.View;

public final class CanceledClickListener implements View.OnClickListener {
    public final DownloadQueueAdapter adapter;
    public final int position;

    public CanceledClickListener(DownloadQueueAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The position is the one captured at bind time, not looked up again.
        adapter.showCanceledMenu(view, position);
    }
}
