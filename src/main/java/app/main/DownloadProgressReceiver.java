/*
 * Turns a progress broadcast into a percentage and pushes it to the processing fragment and to
 * App.resultsLiveData, along with the file length and download time.
 */
package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.download.callbacks.ProcessingFilesFragment;
import app.gallery.model.DownloadedLiveDataObject;

import com.example.savefromNew.App;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.main.MainActivity;

public class DownloadProgressReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public DownloadProgressReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int count = intent.getIntExtra("count", 0);
        long fileLength = intent.getLongExtra("file_lenght", 1);
        DownloadObject downloadObj = intent.getParcelableExtra("download_object");

        // The length is divided by 1024 before the division. For example, count 512 and length
        // 1048576 give 51200 / 1024 = 50. count * 100 is int arithmetic, and a length of 0 divides
        // by 0f, which the int cast turns into Integer.MAX_VALUE or 0.
        int progress = (int) (count * 100 / (fileLength / 1024f));
        ((ProcessingFilesFragment) activity.progressListener).updateProgress(progress, downloadObj.title, downloadObj.isNoAudio, downloadObj.name, fileLength, intent.getLongExtra("file_download_time", 1), downloadObj);
        App.resultsLiveData.setValue(new DownloadedLiveDataObject(progress, downloadObj.title, fileLength, intent.getLongExtra("file_download_time", 1), downloadObj));
    }
}
