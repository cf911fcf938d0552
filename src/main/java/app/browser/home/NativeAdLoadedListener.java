/*
 * Passes each native ad delivered by the ads library to the home view state. The view state shows
 * the ad on attached views and keeps the newest one for views that attach later.
 */
package app.browser.home;

import com.example.savefromNew.browser.home.HomePresenter;
import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.jvm.internal.Intrinsics;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final HomePresenter presenter;

    public NativeAdLoadedListener(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd it) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        HomeView viewState = presenter.getViewState();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        viewState.showNativeAd(it);
    }
}
