package app.categories;

import kotlin.jvm.internal.Intrinsics;

/**
 * Filter that drops an emission once the fragment has no context, so later steps never touch a
 * detached fragment; the emitted value is ignored.
 */
public final class HasContextPredicate implements io.reactivex.functions.Predicate<Object> {
    public final CategoriesFragment fragment;

    public HasContextPredicate(CategoriesFragment fragment) {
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
