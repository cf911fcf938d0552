/*
 * Receives a CategoriesBadges value from an RxJava stream, stores it on the fragment and rebuilds
 * the tabs with initTabs so they show the new badge counts.
 */
package app.categories;

import app.gallery.model.CategoriesBadges;

import kotlin.jvm.internal.Intrinsics;

public final class CategoriesBadgesConsumer implements io.reactivex.functions.Consumer<Object> {
    public final CategoriesFragment fragment;

    public CategoriesBadgesConsumer(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        CategoriesFragment fragment = this.fragment;
        CategoriesBadges badges = (CategoriesBadges)value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.categoriesBadges = badges;
        // initTabs runs after the assignment, so it reads the new badges.
        fragment.initTabs();
    }
}
