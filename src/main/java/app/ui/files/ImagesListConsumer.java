package app.ui.files;

import android.view.View;

import app.gallery.adapter.GalleryAdapter;

import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Puts the loaded list into the adapter and toggles the loading, list and empty views.
 */
public final class ImagesListConsumer implements Consumer<Object> {
    public final ImagesFragment fragment;
    public ImagesListConsumer(ImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        ImagesFragment fragment = this.fragment;
        List imageItems = (List)value;
        ImagesFragment.Companion companion = ImagesFragment.Companion;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        GalleryAdapter adapter = fragment.adapter;
        // adapter must be initialised before results arrive; otherwise Intrinsics.l throws.
        if (adapter != null) {
            Intrinsics.checkNotNullExpressionValue(imageItems, "it");
            Intrinsics.checkNotNullParameter(imageItems, "value");
            adapter.items = imageItems;
            adapter.notifyDataSetChanged();
            // Binding views are touched only while the fragment is added, since the binding is
            // unavailable otherwise.
            if (fragment.isAdded()) {
                View llLoading = fragment.getBinding().llLoading;
                Intrinsics.checkNotNullExpressionValue(llLoading, "binding.llLoading");
                llLoading.setVisibility(View.GONE);
                View recyclerView = fragment.getBinding().recyclerView;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                GalleryAdapter adapter1 = fragment.adapter;
                if (adapter1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // 0 and 8 are View.VISIBLE and View.GONE: the list shows when there are items, the
                // empty state when there are none.
                recyclerView.setVisibility(!adapter1.items.isEmpty() ? 0:8);
                View llEmptyState = fragment.getBinding().llEmptyState;
                Intrinsics.checkNotNullExpressionValue(llEmptyState, "binding.llEmptyState");
                GalleryAdapter adapter2 = fragment.adapter;
                if (adapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                llEmptyState.setVisibility(adapter2.items.isEmpty() ? 0:8);
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }
}
