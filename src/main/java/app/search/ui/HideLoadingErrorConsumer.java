/*
 * Error handler for the search stream that hides the fragment's loading view and prints the
 * error's stack trace. If loadingView is unset it throws, naming the property flLoading, and the
 * error is not printed.
 */
package app.search.ui;

import android.view.View;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class HideLoadingErrorConsumer implements Consumer<Throwable> {
    public final SearchFragment fragment;

    public HideLoadingErrorConsumer(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void accept(Throwable error) {
        SearchFragment searchFragment = this.fragment;
        View view = searchFragment.loadingView;
        if (view != null) {
            view.setVisibility(View.GONE);
            error.printStackTrace();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("flLoading");
        throw null;
    }
}
