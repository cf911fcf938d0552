package app.categories;

import kotlin.jvm.internal.Intrinsics;

/**
 * Filter that drops converter results once the fragment has no context, so later steps never touch
 * a detached view.
 */
public final class ConverterResultPredicate implements io.reactivex.functions.Predicate<Object> {
    public final CategoriesFragment fragment;

    public ConverterResultPredicate(CategoriesFragment fragment) {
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
