/*
 * Opens one search result by passing the position captured at construction to the adapter's
 * openItem. The position is fixed when the listener is created, not read at click time.
 */
package app.search.ui;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final int position;

    public ItemClickListener(FileListAdapter fileListAdapter, int position) {
        this.adapter = fileListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.openItem(this.position);
    }
}
