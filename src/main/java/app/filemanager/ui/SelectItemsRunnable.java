package app.filemanager.ui;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.List;
import java.util.Objects;

import app.filemanager.list.FileListAdapter;

/**
 * Renames through the adapter, then has the adapter scan each given path so media indexes see the
 * new files.
 */
public final class SelectItemsRunnable implements Runnable {
    public final FileManagerFragment owner;
    public final String path;
    public final FileManagerItem item;
    public final int position;
    public final List items;

    public SelectItemsRunnable(FileManagerFragment owner, String path, FileManagerItem item, int position, List items) {
        this.owner = owner;
        this.path = path;
        this.item = item;
        this.position = position;
        this.items = items;
    }

    @Override
    public final void run() {
        FileManagerFragment owner = this.owner;
        String path = this.path;
        FileManagerItem item = this.item;
        int position = this.position;
        List items = this.items;
        owner.adapter.renameFile(path, item, position);
        FileListAdapter fileListAdapter = owner.adapter;
        Objects.requireNonNull(fileListAdapter);
        // The list is taken to hold Strings; any other element type fails with ClassCastException.
        for (String filePath : (List<String>) items) {
            fileListAdapter.scanMediaFile(filePath);
        }
    }
}
