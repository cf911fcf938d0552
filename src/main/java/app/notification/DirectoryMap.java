/*
 * Builds and loads a map from each directory's path relative to external storage to its parent's
 * relative path. loadDirectoryMap parses the saved JSON from preferences. A blank or empty saved
 * map starts a rebuild through the constructor, which hands this instance to
 * SaveDirectoryMapRunnable on a new thread.
 */
package app.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class DirectoryMap {

    public final HashMap<String, String> directoryMap = new HashMap<>();
    public final String storageRoot = "" + Environment.getExternalStorageDirectory();

    /**
     * A missing or blank value returns an empty map at once; "{}" also starts a rebuild but is
     * still parsed, and malformed JSON yields an empty map.
     */
    public static HashMap<String, String> loadDirectoryMap(SharedPreferences preferences, Context context) {
        String json = preferences.getString("directory_map", "");

        HashMap<String, String> map;

        if (json != null) {
            if (json.equals("")) {
                new DirectoryMap(context);
                return new HashMap<>();
            }
        }

        try {
            if (json.equals("{}")) {
                new DirectoryMap(context);
            }

            map = new Gson().fromJson(json, HashMap.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            map = new HashMap<>();
        }


        return map;
    }

    public DirectoryMap(Context context) {

        if (context == null) {
            return;
        }

        new Thread(new SaveDirectoryMapRunnable(DirectoryMap.this, context)).start();
    }

    /**
     * Walks depth first over subdirectories only: "<root>/Music/Rock" is stored as "Music/Rock"
     * mapping to "Music", a top-level folder maps to "", and unreadable directories are skipped.
     */
    public final void scanDirectories(String parentLocation) {

        String rootPath = "" + Environment.getExternalStorageDirectory();

        File directory = new File(rootPath + "/" + parentLocation);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    directoryMap.put(toRelativePath(file.getPath()), toRelativePath(file.getParent()));
                    scanDirectories(toRelativePath(file.getPath()));
                }
            }
        }
    }

    /**
     * Drops the storage root and the slash after it; the root itself, or any path no longer than
     * it, gives "".
     */
    public String toRelativePath(String path) {

        String relativePath;

        if (path.length() <= storageRoot.length()) {
            relativePath = "";
        } else {
            relativePath = path.substring(storageRoot.length() + 1);
        }

        return relativePath;
    }
}
