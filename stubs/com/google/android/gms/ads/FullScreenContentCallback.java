// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (play-services-ads 20.x, not
// served here). No ad is ever shown here, so nothing calls these.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
