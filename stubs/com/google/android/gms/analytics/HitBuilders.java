// Stand-in for com.google.android.gms.analytics.HitBuilders (Google Analytics v4, not served here).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder set(String paramName, String paramValue) {
            params.put(paramName, paramValue);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
