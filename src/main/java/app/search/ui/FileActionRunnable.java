package app.search.ui;

import com.example.savefromNew.common.model.FileManagerItem;

import java.util.List;

/**
 * Applies a rename in the results adapter and then rescans each affected path.
 */
public final class FileActionRunnable implements Runnable {
    public final SearchFragment fragment;
    public final String fileName;
    public final FileManagerItem item;
    public final int position;
    public final List paths;

    public FileActionRunnable(SearchFragment searchFragment, String str, FileManagerItem fileManagerItem, int i, List list) {
        this.fragment = searchFragment;
        this.fileName = str;
        this.item = fileManagerItem;
        this.position = i;
        this.paths = list;
    }

    @Override
    public final void run() {
        SearchFragment searchFragment = this.fragment;
        String str = this.fileName;
        FileManagerItem fileManagerItem = this.item;
        int i = this.position;
        List list = this.paths;
        SearchFragment.Companion companion = SearchFragment.Companion;
        FileListAdapter fileListAdapter = searchFragment.resultsAdapter;
        // If the adapter is gone, the rename and the scans are skipped.
        if (fileListAdapter != null) {
            fileListAdapter.renameFile(str, fileManagerItem, i);
        }
        FileListAdapter fileListAdapter2 = searchFragment.resultsAdapter;
        if (fileListAdapter2 != null) {
            for (String str2 : (List<String>) list) {
                fileListAdapter2.scanMediaFile(str2);
            }
        }
    }
}
