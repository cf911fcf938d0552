/*
 * Applies a finished rename to the search results list, then asks the same adapter to rescan each
 * given path.
 */
package app.search.ui;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.List;

public final class ApplyRenameRunnable implements Runnable {
    public final SearchFragment fragment;
    public final String fileName;
    public final FileManagerItem item;
    public final int position;
    public final List paths;

    public ApplyRenameRunnable(SearchFragment fragment, String fileName, FileManagerItem item, int position, List paths) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.item = item;
        this.position = position;
        this.paths = paths;
    }

    @Override
    public final void run() {
        FileListAdapter fileListAdapter = fragment.resultsAdapter;
        if (fileListAdapter != null) {
            fileListAdapter.renameFile(fileName, item, position);
        }
        // The adapter field is read again here; when it is null, no path is rescanned.
        FileListAdapter fileListAdapter2 = fragment.resultsAdapter;
        if (fileListAdapter2 != null) {
            // The raw list is treated as strings; an element of another type throws
            // ClassCastException inside this loop.
            for (String path : (List<String>) paths) {
                fileListAdapter2.scanMediaFile(path);
            }
        }
    }
}
