package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.download.callbacks.ProcessingFilesFragment;

import com.example.savefromNew.App;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.main.MainActivity;

/**
 * On a network error or a failed download (the stop-download broadcast), records the current file
 * name in preferences and tells the processing fragment.
 */
public class NetworkErrorReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public NetworkErrorReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity.NetworkErrorListener listener = activity.networkErrorListener;
        if (listener != null) {
            DownloadObject object = activity.currentDownload;
            if (object != null) {
                ProcessingFilesFragment fragment = (ProcessingFilesFragment) listener;
                fragment.downloadObject = object;
                SharedPreferences preferences = fragment.preferences = activity.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
                // The name comes from App.tempDirectory (the file being written), overwriting the
                // name on the current download object.
                fragment.downloadObject.title = App.tempDirectory;
                preferences.edit().putString("file_name_after_network_error", fragment.downloadObject.title).apply();
                fragment.onNetworkError(activity);
            }
        }
    }
}
