// Stand-in for com.google.android.gms.ads.nativead.NativeAd (play-services-ads 20.x, not served
// here). No native ad ever loads here.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
