package app.categories;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes an emission through only while the fragment still has a context.
 */
public final class NonNullPredicate implements io.reactivex.functions.Predicate<Object> {
    public final CategoriesFragment fragment;

    @Override
    public final boolean test(Object obj) {
        CategoriesFragment this$0 = this.fragment;
        kotlin.Unit it = (kotlin.Unit) obj;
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
