/*
 * Puts a search result on screen: it gives the list to the results adapter and refreshes it, then
 * shows the results list and hides the loading view. A missing adapter is skipped, but an unset
 * rvFoundFiles or loadingView throws an uninitialized-property exception.
 */
package app.search.ui;

import android.view.View;

import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class ShowResultsConsumer implements Consumer<Object> {
    public final SearchFragment fragment;

    public ShowResultsConsumer(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void accept(Object results) {
        SearchFragment searchFragment = this.fragment;
        // The incoming value must be a List, otherwise the cast throws ClassCastException.
        List list = (List) results;
        FileListAdapter fileListAdapter = searchFragment.resultsAdapter;
        if (fileListAdapter != null) {
            // The adapter takes the same list reference, and notifyDataSetChanged redraws every
            // row.
            fileListAdapter.items = list;
            fileListAdapter.notifyDataSetChanged();
        }
        // The results list is shown before the loading view is hidden, and loadingView is only
        // checked after rvFoundFiles has passed its check.
        View view = searchFragment.rvFoundFiles;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            View loadingView = searchFragment.loadingView;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("flLoading");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rvFoundFiles");
            throw null;
        }
    }
}
