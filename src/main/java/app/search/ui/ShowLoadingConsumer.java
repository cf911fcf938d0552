package app.search.ui;

import android.view.View;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the loading overlay when a query arrives; the query text itself is unused.
 */
public final class ShowLoadingConsumer implements Consumer<Object> {
    public final SearchFragment fragment;

    public ShowLoadingConsumer(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void accept(Object obj) {
        SearchFragment searchFragment = this.fragment;
        CharSequence charSequence = (CharSequence) obj;
        SearchFragment.Companion companion = SearchFragment.Companion;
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
