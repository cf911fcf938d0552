package app.categories;

import kotlin.jvm.internal.Intrinsics;

/**
 * Filter that drops converter load events after the fragment loses its context, so detached views
 * are not updated.
 */
public final class ConverterLoadPredicate implements io.reactivex.functions.Predicate<Object> {
    public final CategoriesFragment fragment;

    public ConverterLoadPredicate(CategoriesFragment fragment) {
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
