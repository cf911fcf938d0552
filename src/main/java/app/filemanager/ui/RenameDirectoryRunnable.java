/*
 * Renames one item through the list adapter, then passes each path in filePaths to the adapter's
 * media scan, in list order.
 */
package app.filemanager.ui;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.List;
import java.util.Objects;

import app.filemanager.list.FileListAdapter;

public final class RenameDirectoryRunnable implements Runnable {
    public final FileManagerFragment owner;
    public final String newName;
    public final FileManagerItem item;
    public final int position;
    public final List filePaths;

    public RenameDirectoryRunnable(FileManagerFragment owner, String newName, FileManagerItem item, int position, List filePaths) {
        this.owner = owner;
        this.newName = newName;
        this.item = item;
        this.position = position;
        this.filePaths = filePaths;
    }

    @Override
    public final void run() {
        owner.adapter.renameFile(newName, item, position);
        FileListAdapter fileListAdapter = owner.adapter;
        Objects.requireNonNull(fileListAdapter);
        // filePaths is a raw list read as strings; a non-string element fails with
        // ClassCastException when reached, after the rename has already happened.
        for (String filePath : (List<String>) filePaths) {
            fileListAdapter.scanMediaFile(filePath);
        }
    }
}
