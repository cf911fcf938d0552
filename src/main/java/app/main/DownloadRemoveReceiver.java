package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.main.MainActivity;

/**
 * Finds a queued download by file name and sends it through the restart/menu handler.
 */
public class DownloadRemoveReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public DownloadRemoveReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String fileName = intent.getStringExtra("file_name");

        DownloadObject foundItem = null;
        if (activity.downloadQueue != null && activity.downloadQueue.size() > 0) {
            for (int i = 0; i < activity.downloadQueue.size(); i++) {
                // The loop keeps the last match when names repeat; a null title throws here.
                if (activity.downloadQueue.get(i).title.equals(fileName)) {
                    foundItem = activity.downloadQueue.get(i);
                }
            }
        }
        // An item is only found in a non-null queue, so a null queue is not dereferenced.
        int pos = foundItem == null ? -1 : activity.downloadQueue.indexOf(foundItem);
        if (foundItem != null && pos != -1) {
            activity.onDownloadItemMenuClicked(foundItem, pos);
        }
    }
}
