package app.categories;

import app.gallery.model.CategoriesBadges;

import n.o.c.Intrinsics;

/**
 * Stores freshly computed badge counts on the fragment and rebuilds the tabs so the badges are
 * shown.
 */
public final class CategoriesBadgesConsumer implements k.a.h.b {
    public final CategoriesFragment fragment;

    public CategoriesBadgesConsumer(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object value) {
        CategoriesFragment fragment = this.fragment;
        CategoriesBadges badges = (CategoriesBadges)value;
        n.s.f<Object>[] bindingProperties = CategoriesFragment.bindingProperties;
        Intrinsics.e(fragment, "this$0");
        fragment.categoriesBadges = badges;
        // initTabs runs after the assignment so it reads the new counts.
        fragment.initTabs();
    }
}
