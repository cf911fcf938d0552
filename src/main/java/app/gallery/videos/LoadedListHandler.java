package app.gallery.videos;

import android.view.View;

import java.util.List;

import n.o.c.Intrinsics;

public final class LoadedListHandler implements k.a.h.b {
    public final ConverterFragment fragment;

    public LoadedListHandler(ConverterFragment converterFragment) {
        this.fragment = converterFragment;
    }

    @Override // k.a.h.b
    public final void a(Object it) {
        ConverterFragment this$0 = this.fragment;
        // The cast throws ClassCastException if the result is not a List.
        List<Object> items = (List) it;
        ConverterFragment.Companion companion = ConverterFragment.Companion;
        Intrinsics.e(this$0, "this$0");
        // A result that arrives after the fragment is detached is dropped without touching the
        // binding.
        if (this$0.isAdded()) {
            View llLoading = this$0.getBinding().llLoading;
            Intrinsics.d(llLoading, "binding.llLoading");
            // The loading view becomes GONE and the list VISIBLE before the items are set.
            llLoading.setVisibility(8);
            View recyclerView = this$0.getBinding().recyclerView;
            Intrinsics.d(recyclerView, "binding.recyclerView");
            recyclerView.setVisibility(0);
            Intrinsics.d(items, "it");
            this$0.setItems(n.l.c_2.w(items));
        }
    }
}
