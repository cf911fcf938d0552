/*
 * Fills a DirectoryMap by scanning from the empty path, then stores its map as JSON under
 * "directory_map" in the "shared_prefs_events" preferences. scanDirectories runs before the map is
 * read, so the saved JSON holds the finished scan.
 */
package app.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;

public final class SaveDirectoryMapRunnable implements Runnable {

    public final DirectoryMap directoryMap;

    public final Context context;

    public SaveDirectoryMapRunnable(DirectoryMap directoryMap, Context context) {
        this.directoryMap = directoryMap;
        this.context = context;
    }

    @Override
    public final void run() {
        directoryMap.scanDirectories("");
        SharedPreferences.Editor editor = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE).edit();
        HashMap<String, String> hashMap = directoryMap.directoryMap;
        // Gson turns the String-to-String map into a JSON object, and apply() writes it to disk
        // asynchronously.
        editor.putString("directory_map", new Gson().toJson(hashMap)).apply();
    }
}
