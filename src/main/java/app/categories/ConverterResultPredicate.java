package app.categories;

import n.o.c.Intrinsics;

/**
 * Filter that drops converter results once the fragment has no context, so later steps never touch
 * a detached view.
 */
public final class ConverterResultPredicate implements k.a.h.e {
    public final CategoriesFragment fragment;

    public ConverterResultPredicate(CategoriesFragment fragment) {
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
