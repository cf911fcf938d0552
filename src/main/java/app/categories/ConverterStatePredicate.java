package app.categories;

import kotlin.jvm.internal.Intrinsics;

/**
 * Filter that passes converter state events only while the fragment still has a context to render
 * them.
 */
public final class ConverterStatePredicate implements io.reactivex.functions.Predicate<Object> {
    public final CategoriesFragment fragment;

    public ConverterStatePredicate(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean test(Object value) {
        CategoriesFragment fragment = this.fragment;
        kotlin.Unit it = (kotlin.Unit) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        return fragment.getContext() != null;
    }
}
