// Stand-in for com.google.android.gms.ads.MobileAds (play-services-ads 20.x, not served here).
// Ads load nothing here (no fill): initialisation reports completion and does nothing else.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Calls back at once on the calling thread; the SDK calls back once initialisation
            // ends.
            listener.onInitializationComplete(new InitializationStatus() {
            });
        }
    }
}
