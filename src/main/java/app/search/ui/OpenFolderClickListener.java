/*
 * Navigates to the folder that holds the search result at the stored position. It passes the item
 * path's parent and the item's file name to the adapter listener's openFolder, and the position
 * must still index the adapter's list.
 */
package app.search.ui;

import android.view.View;

import java.io.File;

public final class OpenFolderClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final int position;

    public OpenFolderClickListener(FileListAdapter fileListAdapter, int position) {
        this.adapter = fileListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FileListAdapter fileListAdapter = this.adapter;
        int position = this.position;
        File file = new File(fileListAdapter.items.get(position).getPath());
        fileListAdapter.listener.openFolder(file.getParent(), file.getName());
    }
}
