package app.categories;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes an emission through only while the fragment still has a context.
 */
public final class NonNullPredicate implements k.a.h.e {
    public final CategoriesFragment fragment;

    @Override
    public final boolean a(Object obj) {
        CategoriesFragment this$0 = this.fragment;
        n.j_2 it = (n.j_2) obj;
        n.s.f<Object>[] delegatedProperties = CategoriesFragment.bindingProperties;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        Context context = this$0.getContext();
        // The emitted value is ignored; only fragment attachment decides.
        return context != null;
    }

    public NonNullPredicate(CategoriesFragment categoriesFragment) {
        this.fragment = categoriesFragment;
    }
}
