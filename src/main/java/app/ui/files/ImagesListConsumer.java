/*
 * Receives a loaded list of images, installs it as the GalleryAdapter's items and redraws the
 * list. While the fragment is still added, it also hides the loading view and shows either the
 * list or the empty state, depending on whether the adapter now holds any items. The fragment's
 * adapter must be set before results arrive, or the uninitialized-property error is thrown.
 */
package app.ui.files;

import android.view.View;

import app.gallery.adapter.GalleryAdapter;

import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class ImagesListConsumer implements Consumer<Object> {
    public final ImagesFragment fragment;
    public ImagesListConsumer(ImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        ImagesFragment fragment = this.fragment;
        List imageItems = (List)value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        GalleryAdapter adapter = fragment.adapter;
        // adapter must be initialised before results arrive; otherwise this throws.
        if (adapter != null) {
            Intrinsics.checkNotNullExpressionValue(imageItems, "it");
            Intrinsics.checkNotNullParameter(imageItems, "value");
            // The adapter takes this list itself as its items, and notifyDataSetChanged then
            // redraws every row.
            adapter.items = imageItems;
            adapter.notifyDataSetChanged();
            // A fragment that is no longer added keeps the new data but skips all view updates, so
            // results arriving after it leaves do not touch its views.
            if (fragment.isAdded()) {
                View llLoading = fragment.getBinding().llLoading;
                Intrinsics.checkNotNullExpressionValue(llLoading, "binding.llLoading");
                llLoading.setVisibility(View.GONE);
                View recyclerView = fragment.getBinding().recyclerView;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                GalleryAdapter listAdapter = fragment.adapter;
                if (listAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // The list shows when there are items, the empty state when there are none.
                recyclerView.setVisibility(!listAdapter.items.isEmpty() ? View.VISIBLE : View.GONE);
                View llEmptyState = fragment.getBinding().llEmptyState;
                Intrinsics.checkNotNullExpressionValue(llEmptyState, "binding.llEmptyState");
                GalleryAdapter emptyStateAdapter = fragment.adapter;
                if (emptyStateAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // The two checks are opposites, so exactly one of the list and the empty state is
                // visible; an empty result shows only the empty state.
                llEmptyState.setVisibility(emptyStateAdapter.items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }
}
