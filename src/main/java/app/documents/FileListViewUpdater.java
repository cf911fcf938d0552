/*
 * Runnable that installs a new file list in the downloads fragment's adapter, hides the loading
 * view, and switches between the recycler and the empty-state view by whether the list is empty.
 * Each view is looked up by id on the fragment's root view at the moment it is needed.
 */
package app.documents;

import android.view.View;

import app.downloads.ui.adapter.FileListAdapter;

import com.example.savefromNew.R;

import java.util.List;

/** Class to update file list view. */
public final class FileListViewUpdater implements Runnable {
    public final DownloadsFragment fragment;
    public final List files;

    @Override
    public final void run() {
        View view = fragment.getView();
        // Work goes ahead only when the fragment has a root view that still contains the loading
        // view; otherwise the adapter and its list are left untouched.
        if ((view == null ? null : view.findViewById(R.id.loading)) != null) {
            FileListAdapter adapter = fragment.getAdapter();
            adapter.documents = files;
            adapter.notifyDataSetChanged();
            View loadingRoot = fragment.getView();
            View loading = loadingRoot == null ? null : loadingRoot.findViewById(R.id.loading);
            loading.setVisibility(View.GONE);
            // The emptiness check reads the adapter's list after the new one was assigned, so an
            // empty files list hides the recycler and shows the empty state.
            if (fragment.getAdapter().documents.isEmpty()) {
                View recyclerRoot = fragment.getView();
                View recycler = recyclerRoot == null ? null : recyclerRoot.findViewById(R.id.recycler);
                recycler.setVisibility(View.GONE);
                View emptyRoot = fragment.getView();
                View emptyState = emptyRoot == null ? null : emptyRoot.findViewById(R.id.emptyState);
                emptyState.setVisibility(View.VISIBLE);
            } else {
                View recyclerRoot = fragment.getView();
                View recycler = recyclerRoot == null ? null : recyclerRoot.findViewById(R.id.recycler);
                recycler.setVisibility(View.VISIBLE);
                View emptyRoot = fragment.getView();
                View emptyState = emptyRoot == null ? null : emptyRoot.findViewById(R.id.emptyState);
                emptyState.setVisibility(View.GONE);
            }
        }
    }

    public FileListViewUpdater(DownloadsFragment fragment, List files) {
        this.fragment = fragment;
        this.files = files;
    }
}
