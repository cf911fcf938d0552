// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics v4, not served here).
// A hit is written to the log (tag "GAv4") instead of being sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void send(Map<String, String> params) {
        Log.d("GAv4", String.valueOf(params));
    }
}
