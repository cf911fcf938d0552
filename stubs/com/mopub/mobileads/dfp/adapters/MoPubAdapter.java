// Stand-in for com.mopub.mobileads.dfp.adapters.MoPubAdapter (the AdMob mediation adapter for
// MoPub, not served here). Only the extras bundle the ad requests carry.
package com.mopub.mobileads.dfp.adapters;

import android.os.Bundle;

public class MoPubAdapter {

    public static final class BundleBuilder {

        public Bundle build() {
            return new Bundle();
        }
    }
}
