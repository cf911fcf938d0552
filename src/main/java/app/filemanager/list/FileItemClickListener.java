package app.filemanager.list;

import android.view.View;

import app.filemanager.ui.FileManagerFragment;

/**
 * Opens or enters the list item at the position captured when the row was bound.
 */
public final class FileItemClickListener implements View.OnClickListener {
    public final FileListAdapter owner;
    public final int position;

    public FileItemClickListener(FileListAdapter fileListAdapter, int i) {
        this.owner = fileListAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        FileListAdapter fileListAdapter = this.owner;
        int i = this.position;
        String pathForHelper = fileListAdapter.items.get(i).getPathForHelper();
        FileManagerFragment fileManagerFragment = (FileManagerFragment) fileListAdapter.listener;
        // Both the listener and an attached activity are required, so clicks after the fragment
        // detaches do nothing.
        if (fileManagerFragment.listener != null && fileManagerFragment.getActivity() != null) {
            fileManagerFragment.listener.onItemUpdated(pathForHelper, (String) null);
        }
    }
}
