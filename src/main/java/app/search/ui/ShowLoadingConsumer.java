/*
 * Makes the search fragment's loading view visible whenever it receives a value, ignoring the
 * value itself. It throws an uninitialized-property exception naming flLoading if loadingView has
 * not been assigned.
 */
package app.search.ui;

import android.view.View;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class ShowLoadingConsumer implements Consumer<Object> {
    public final SearchFragment fragment;

    public ShowLoadingConsumer(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void accept(Object query) {
        SearchFragment searchFragment = this.fragment;
        View view = searchFragment.loadingView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("flLoading");
            throw null;
        }
    }
}
