/*
 * Runnable that pushes a new file list into the documents fragment's adapter, hides the loading
 * indicator, and shows either the list or the empty-state view depending on whether the list has
 * entries.
 */
package app.documents;

import android.view.View;

import app.downloads.ui.adapter.FileListAdapter;

import java.util.List;

/** Runnable to update the file list. */
public final class FileListUpdater implements Runnable {
    public final DocumentsFragment fragment;
    public final List files;

    @Override
    public final void run() {
        // All work is skipped once the fragment is no longer added, so a late post after it is
        // detached touches no views.
        if (fragment.isAdded()) {
            FileListAdapter adapter = fragment.getAdapter();
            adapter.documents = files;
            adapter.notifyDataSetChanged();
            fragment.getBinding().llLoading.setVisibility(View.GONE);

            if (fragment.getAdapter().documents.isEmpty()) {
                fragment.getBinding().recyclerView.setVisibility(View.GONE);
                fragment.getBinding().llEmptyState.setVisibility(View.VISIBLE);
            } else {
                fragment.getBinding().recyclerView.setVisibility(View.VISIBLE);
                fragment.getBinding().llEmptyState.setVisibility(View.GONE);
            }
        }
    }

    public FileListUpdater(DocumentsFragment fragment, List files) {
        this.fragment = fragment;
        this.files = files;
    }
}
