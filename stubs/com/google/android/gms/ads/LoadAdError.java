// Stand-in for com.google.android.gms.ads.LoadAdError (play-services-ads 20.x, not served here).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
