// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served here).
// Defaults come from the in-app defaults XML (<defaultsMap><entry><key/><value/></entry></defaultsMap>)
// when a Context is reachable. fetch() reads key=value lines (java.util.Properties format) from the
// file path or http(s) URL named by the system property "remoteconfig.source", and fails as offline
// when none is set; activate() makes the fetched values the ones the getters return.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;

    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    /**
     * Never throws when no FirebaseApp exists, unlike Firebase, which throws
     * IllegalStateException; the defaults then just stay empty.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The settings are only stored: fetch() ignores the minimum fetch interval, which in Firebase
     * makes fetches within it use cached values.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Context context = null;
        try {
            context = FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            // no FirebaseApp: defaults stay empty
        }
        if (context != null) {
            try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
                String tag = null, key = null, value = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (event == XmlPullParser.TEXT) {
                        if ("key".equals(tag)) key = parser.getText();
                        else if ("value".equals(tag)) value = parser.getText();
                    } else if (event == XmlPullParser.END_TAG) {
                        if ("entry".equals(parser.getName()) && key != null) {
                            defaults.put(key, value == null ? "" : value);
                            key = null;
                            value = null;
                        }
                        tag = null;
                    }
                }
            } catch (Exception e) {
                // unreadable defaults: keep what was read
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * Reads on the calling thread and returns a finished Task, while Firebase fetches in the
     * background.
     */
    public Task<Void> fetch() {
        String source = System.getProperty("remoteconfig.source");
        if (source == null || source.isEmpty()) {
            return Tasks.forException(new IOException("Remote config fetch failed: offline (no remoteconfig.source set)"));
        }
        Properties values = new Properties();
        try (InputStream in = source.startsWith("http:") || source.startsWith("https:")
                ? new URL(source).openStream() : new FileInputStream(source)) {
            values.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            fetched.clear();
            for (String key : values.stringPropertyNames()) {
                fetched.put(key, values.getProperty(key));
            }
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        boolean changed = !fetched.isEmpty() && !fetched.equals(active);
        // putAll keeps keys that earlier fetches set and this one lacks, while Firebase replaces
        // the whole active set.
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public synchronized String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? DEFAULT_VALUE_FOR_STRING : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_LONG;
        }
    }
}
