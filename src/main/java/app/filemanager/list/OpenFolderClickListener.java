/*
 * On a tap, opens the folder row by reading its helper path from the adapter's current list and
 * passing that path, with null, to the host fragment's action listener.
 */
package app.filemanager.list;

import android.view.View;

import app.filemanager.ui.FileManagerFragment;

public final class OpenFolderClickListener implements View.OnClickListener {
    public final FileListAdapter owner;
    public final int position;

    public OpenFolderClickListener(FileListAdapter fileListAdapter, int position) {
        this.owner = fileListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        String pathForHelper = owner.items.get(position).getPathForHelper();
        FileManagerFragment fileManagerFragment = (FileManagerFragment) owner.listener;
        // The call is skipped when the fragment has no action listener or is not attached to an
        // activity.
        if (fileManagerFragment.listener != null && fileManagerFragment.getActivity() != null) {
            fileManagerFragment.listener.onItemUpdated(pathForHelper, null);
        }
    }
}
