/*
 * Handles the result of a Remote Config fetch. On success it activates the fetched values and
 * stores the tutorial URL in preferences, and on the web store flavor it also stores the
 * disable_yt version code. On other flavors it calls the listener with the update URL when the
 * force-update value is above 485. A failed fetch changes nothing.
 */
package app.main;

import android.content.SharedPreferences;

import app.notification.StoreFlavorKt;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteConfigListener implements OnCompleteListener<Void> {
    public final FirebaseRemoteConfig remoteConfig;
    public final SharedPreferences preferences;
    /**
     * Invoked with the update URL as its only argument.
     */
    public final Function1<Object, Unit> listener;

    public RemoteConfigListener(FirebaseRemoteConfig remoteConfig, SharedPreferences preferences, Function1<Object, Unit> listener) {
        this.remoteConfig = remoteConfig;
        this.preferences = preferences;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        FirebaseRemoteConfig remoteConfig = this.remoteConfig;
        SharedPreferences preferences = this.preferences;
        Function1<Object, Unit> listener = this.listener;
        // Each check throws NullPointerException naming the parameter when that parameter is null.
        Intrinsics.checkNotNullParameter(remoteConfig, "$remoteConfig");
        Intrinsics.checkNotNullParameter(preferences, "$preferences");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            remoteConfig.activate();
            String tutorialUrl = remoteConfig.getString("tutorial_url");
            Intrinsics.checkNotNullExpressionValue(tutorialUrl, "remoteConfig.getString(FIREBASE_TUTORIAL_URL)");
            SharedPreferences.Editor editor = preferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putString("pref_tutorial_url", tutorialUrl);
            // Each group of values is written with its own editor and apply, which commits in the
            // background.
            editor.apply();
            if (StoreFlavorKt.isWebStore()) {
                // Only the web store flavor reads and stores this code.
                long disableYtVersionCode = remoteConfig.getLong("savefrom_disable_yt_version_code");
                SharedPreferences.Editor editor2 = preferences.edit();
                Intrinsics.checkNotNullExpressionValue(editor2, "editor");
                editor2.putLong("pref_disable_yt_version_code", disableYtVersionCode);
                editor2.apply();
            }
            if (Intrinsics.areEqual("web", "amazon")) {
                long disableAmazonVersionCode = remoteConfig.getLong("savefrom_disable_amazon_downloads_version_code");
                SharedPreferences.Editor editor3 = preferences.edit();
                Intrinsics.checkNotNullExpressionValue(editor3, "editor");
                editor3.putLong("pref_disable_amazon_downloads_version_code", disableAmazonVersionCode);
                editor3.apply();
            }
            long forceUpdateVersionCode = remoteConfig.getLong("new_savefrom_force_update");
            String updateUrl = remoteConfig.getString("new_savefrom_update_url");
            Intrinsics.checkNotNullExpressionValue(updateUrl, "remoteConfig.getString(FIREBASE_UPDATE_URL)");
            // For example, a fetched 486 calls the listener and 485 does not; on the web store
            // flavor it is never called.
            if (!StoreFlavorKt.isWebStore() && forceUpdateVersionCode > 485L) {
                listener.invoke(updateUrl);
            }
        }
    }
}
