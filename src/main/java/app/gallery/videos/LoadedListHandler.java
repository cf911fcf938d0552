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
        ConverterFragment this$0 = this.fragment;
        // The cast throws ClassCastException if the result is not a List.
        List items = (List) it;
        ConverterFragment.Companion companion = ConverterFragment.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // A result that arrives after the fragment is detached is dropped without touching the
        // binding.
        if (this$0.isAdded()) {
            View llLoading = this$0.getBinding().llLoading;
            Intrinsics.checkNotNullExpressionValue(llLoading, "binding.llLoading");
            // The loading view becomes GONE and the list VISIBLE before the items are set.
            llLoading.setVisibility(8);
            View recyclerView = this$0.getBinding().recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
            recyclerView.setVisibility(0);
            Intrinsics.checkNotNullExpressionValue(items, "it");
            this$0.updateList2(kotlin.collections.CollectionsKt.toMutableList(items));
        }
    }
}
