package app.search.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the loading overlay when a query arrives; the query text itself is unused.
 */
public final class ShowLoadingConsumer implements k.a.h.b {
    public final SearchFragment fragment;

    public ShowLoadingConsumer(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void a(Object obj) {
        SearchFragment searchFragment = this.fragment;
        CharSequence charSequence = (CharSequence) obj;
        SearchFragment.Companion companion = SearchFragment.companion;
        View view = searchFragment.loadingView;
        if (view != null) {
            // 0 is View.VISIBLE.
            view.setVisibility(0);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("flLoading");
            throw null;
        }
    }
}
