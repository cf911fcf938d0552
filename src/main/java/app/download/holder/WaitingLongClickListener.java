/*
 * Long-press version of the waiting tap listener: opens the same waiting-in-queue menu for the
 * position captured at bind time.
 */
package app.download.holder;

import android.view.View;

public final class WaitingLongClickListener implements View.OnLongClickListener {
    public final DownloadQueueAdapter adapter;
    public final int position;

    public WaitingLongClickListener(DownloadQueueAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        adapter.showWaitingMenu(view, position);
        // Returning true consumes the long press, so no click follows.
        return true;
    }
}
