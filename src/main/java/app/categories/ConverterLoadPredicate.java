package app.categories;

import n.o.c.Intrinsics;

/**
 * Filter that drops converter load events after the fragment loses its context, so detached views
 * are not updated.
 */
public final class ConverterLoadPredicate implements k.a.h.e {
    public final CategoriesFragment fragment;

    public ConverterLoadPredicate(CategoriesFragment fragment) {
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
