package app.search.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Error handler that hides the loading overlay and logs the error.
 */
public final class HideLoadingErrorConsumer implements k.a.h.b {
    public final SearchFragment fragment;

    public HideLoadingErrorConsumer(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void a(Object obj) {
        SearchFragment searchFragment = this.fragment;
        Throwable th = (Throwable) obj;
        SearchFragment.Companion companion = SearchFragment.companion;
        View view = searchFragment.loadingView;
        if (view != null) {
            // 8 is View.GONE.
            view.setVisibility(8);
            th.printStackTrace();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("flLoading");
        throw null;
    }
}
