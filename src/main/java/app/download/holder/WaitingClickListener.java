/*
 * Opens the waiting-in-queue popup menu for the row's bind-time position when its menu button is
 * tapped.
 */
package app.download.holder;

import android.view.View;

public final class WaitingClickListener implements View.OnClickListener {
    public final DownloadQueueAdapter adapter;
    public final int position;

    public WaitingClickListener(DownloadQueueAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.showWaitingMenu(view, position);
    }
}
