package app.categories;

import n.o.c.Intrinsics;

/**
 * Filter that passes converter state events only while the fragment still has a context to render
 * them.
 */
public final class ConverterStatePredicate implements k.a.h.e {
    public final CategoriesFragment fragment;

    public ConverterStatePredicate(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean a(Object value) {
        CategoriesFragment fragment = this.fragment;
        n.j_2 it = (n.j_2) value;
        n.s.f<Object>[] bindingProperties = CategoriesFragment.bindingProperties;
        Intrinsics.e(fragment, "this$0");
        Intrinsics.e(it, "it");
        return fragment.getContext() != null;
    }
}
