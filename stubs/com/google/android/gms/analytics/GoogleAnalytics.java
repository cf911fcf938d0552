// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics v4,
// play-services-analytics, not served here). Trackers it makes send nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The config resource is ignored here; GA v4 reads the tracker's settings from it.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
