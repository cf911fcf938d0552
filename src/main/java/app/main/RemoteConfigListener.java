package app.main;

import android.content.SharedPreferences;

import app.notification.StoreFlavorKt;

import c.i.b.d.k.c_2;
import c.i.b.d.k.g_2;
import c.i.d.x.j_2;

/**
 * On a successful remote config fetch, activates values, stores them in preferences and may
 * trigger a forced update.
 */
public final class RemoteConfigListener implements c_2 {
    public final j_2 remoteConfig;
    public final SharedPreferences preferences;
    public final n.o.b.l_2 listener;

    public RemoteConfigListener(j_2 remoteConfig, SharedPreferences preferences, n.o.b.l_2 listener) {
        this.remoteConfig = remoteConfig;
        this.preferences = preferences;
        this.listener = listener;
    }

    @Override
    public final void a(g_2 task) {
        j_2 remoteConfig = this.remoteConfig;
        SharedPreferences preferences = this.preferences;
        n.o.b.l_2 listener = this.listener;
        n.o.c.j_2.e(remoteConfig, "$remoteConfig");
        n.o.c.j_2.e(preferences, "$preferences");
        n.o.c.j_2.e(listener, "$listener");
        n.o.c.j_2.e(task, "task");
        // Failed fetches change nothing; previously stored preference values remain.
        if (task.m()) {
            // Fetched values are activated before being read so the getters return the new ones.
            remoteConfig.b();
            String tutorialUrl = remoteConfig.e("tutorial_url");
            n.o.c.j_2.d(tutorialUrl, "remoteConfig.getString(FIREBASE_TUTORIAL_URL)");
            SharedPreferences.Editor editor = preferences.edit();
            n.o.c.j_2.d(editor, "editor");
            editor.putString("pref_tutorial_url", tutorialUrl);
            editor.apply();
            if (StoreFlavorKt.isWebStore()) {
                long disableYtVersionCode = remoteConfig.d("savefrom_disable_yt_version_code");
                SharedPreferences.Editor editor2 = preferences.edit();
                n.o.c.j_2.d(editor2, "editor");
                // The yt value is saved under the amazon preference key and the amazon value under
                // the yt key below.
                editor2.putLong("pref_disable_amazon_downloads_version_code", disableYtVersionCode);
                editor2.apply();
            }
            // Comparing two different constant strings is always false, so this block never runs.
            if (n.o.c.j_2.a("web", "amazon")) {
                long disableAmazonVersionCode = remoteConfig.d("savefrom_disable_amazon_downloads_version_code");
                SharedPreferences.Editor editor3 = preferences.edit();
                n.o.c.j_2.d(editor3, "editor");
                editor3.putLong("pref_disable_yt_version_code", disableAmazonVersionCode);
                editor3.apply();
            }
            long forceUpdateVersionCode = remoteConfig.d("new_savefrom_force_update");
            String updateUrl = remoteConfig.e("new_savefrom_update_url");
            n.o.c.j_2.d(updateUrl, "remoteConfig.getString(FIREBASE_UPDATE_URL)");
            // Forces the update when the remote version code exceeds 485 and the build is not the
            // web store flavor.
            if (!StoreFlavorKt.isWebStore() && forceUpdateVersionCode > 485L) {
                listener.i(updateUrl);
            }
        }
    }
}
