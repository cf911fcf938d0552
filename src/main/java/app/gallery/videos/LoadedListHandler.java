/*
 * Receives a loaded list from an RxJava stream and shows it: the loading view is hidden, the
 * recycler view is shown, and a mutable copy of the list is handed to the fragment's updateList.
 */
package app.gallery.videos;

import android.view.View;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LoadedListHandler implements io.reactivex.functions.Consumer<Object> {
    public final ConverterFragment fragment;

    public LoadedListHandler(ConverterFragment converterFragment) {
        this.fragment = converterFragment;
    }

    @Override
    public final void accept(Object it) {
        List items = (List) it;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A list that arrives after the fragment has left its activity is dropped, so the binding
        // is not touched then.
        if (fragment.isAdded()) {
            View llLoading = fragment.getBinding().llLoading;
            Intrinsics.checkNotNullExpressionValue(llLoading, "binding.llLoading");
            llLoading.setVisibility(View.GONE);
            View recyclerView = fragment.getBinding().recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
            recyclerView.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNullExpressionValue(items, "it");
            fragment.updateList(kotlin.collections.CollectionsKt.toMutableList(items));
        }
    }
}
