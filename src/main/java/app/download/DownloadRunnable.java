/*
 * Prepares and starts one download for DownloadService on a worker thread, writing its results
 * into the service's shared fields, which the PRDownloader listeners later read. It takes the
 * DownloadObject from the intent and turns its title into a file name with an extension and
 * without some punctuation. It reads the expected size from the server and picks a name not
 * already used in the DownloadHelper folder on external storage. With that name it builds the
 * NotificationHelper, then starts a fresh download or resumes one by id; an exception instead
 * reports the download as stopped and ends the service.
 */
package app.download;

import android.content.Intent;
import android.os.Environment;

import app.notification.NotificationHelper;
import app.notification.NotificationScheduler;

import com.example.savefromNew.App;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.common.service.DownloadService;

import app.util.files.FileUtils;

import com.downloader.PRDownloader;
import com.downloader.Status;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadRunnable implements Runnable {
    public final DownloadService downloadService;
    public final Intent intent;

    @Override
    public final void run() {
        DownloadObject extra = (DownloadObject) intent.getParcelableExtra("extra_current_download_object");
        downloadService.downloadObject = extra;
        String fileName = extra.title.replace("'", "");
        // The check is contains, not endsWith: a title such as "a.mp4 remix" is taken as already
        // having an extension.
        if (!fileName.contains(".3gpp") && !fileName.contains(".mp4") && !fileName.contains(".mp3") && !fileName.contains(".webm") && !fileName.contains(".jpg")) {
            fileName = new StringBuilder().append(fileName).append(FileUtils.getDotExtension(downloadService.downloadObject)).toString();
        }
        downloadService.fileName = fileName;
        downloadService.notificationManager = NotificationScheduler.createNotifier(downloadService);
        try {
            // A long name is rebuilt from the raw title's first 90 characters plus the extension,
            // so the apostrophe stripping above is lost here; the removals below strip apostrophes
            // again.
            if (downloadService.fileName.length() > 100) {
                downloadService.fileName = downloadService.downloadObject.title.substring(0, 90) + FileUtils.getDotExtension(downloadService.downloadObject);
            }
            String name = downloadService.fileName.replace("#", "");
            if (name.contains("'")) {
                name = name.replace("'", "");
            }
            if (name.contains("!")) {
                name = name.replace("!", "");
            }
            if (name.contains("*")) {
                name = name.replace("*", "");
            }
            downloadService.fileName = name.contains("~") ? name.replace("~", "") : name;
            downloadService.remainingTime = 1;
            downloadService.stepDurationSum = 0L;
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(downloadService.downloadObject.url).openConnection();
            downloadService.fileLength = urlConnection.getContentLength();
            // getContentLength gives -1 when the server sends no length or the length exceeds
            // Integer.MAX_VALUE; the size stored on the object is used then.
            if (downloadService.fileLength == -1) {
                downloadService.fileLength = downloadService.downloadObject.fileSize;
            }
            new File("" + Environment.getExternalStorageDirectory()).getFreeSpace();
            urlConnection.disconnect();
            File downloadDirectory = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                downloadDirectory = new File(Environment.getExternalStorageDirectory() + "/DownloadHelper");
            }
            if (!downloadDirectory.exists()) {
                downloadDirectory.mkdir();
            }
            File listedDirectory = new File(Environment.getExternalStorageDirectory() + "/DownloadHelper");
            // listFiles returns null if the folder can't be read, leaving fileNames without
            // entries for the uniqueness check.
            File[] listFiles = listedDirectory.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    downloadService.fileNames.add(child.getName());
                }
            }
            downloadService.savedFileName = downloadService.generateUniqueFileName(downloadService.fileNames);
            // The notifications name, and the completion tap opens, the file as saved.
            downloadService.notificationHelper = new NotificationHelper(downloadService, downloadService.downloadObject, downloadService.savedFileName);
            App.setTempDirectory(downloadService.savedFileName);
            String directoryPath = Environment.getExternalStorageDirectory() + "/DownloadHelper";
            DownloadObject downloadObject = downloadService.downloadObject;
            String savedFileName = downloadService.savedFileName;
            // The object's title becomes the saved name, so later readers of downloadObject.title
            // see the name as written to disk.
            downloadObject.title = savedFileName;
            int downloadId = downloadObject.id;
            // Id 0 means PRDownloader never issued an id for this object, so a new download
            // starts. Otherwise UNKNOWN means the library no longer tracks that id and
            // resumeStoredDownload takes over, while any other status is resumed in place.
            if (downloadId == 0) {
                downloadService.startDownload(directoryPath, savedFileName);
            } else {
                Status status = PRDownloader.getStatus(downloadId);
                if (status == Status.UNKNOWN) {
                    downloadService.resumeStoredDownload();
                } else {
                    PRDownloader.resume(downloadService.downloadObject.id);
                }
            }
            // Cleared so the next run's folder listing starts empty; stepStartTime 0 makes the
            // progress listeners skip stepDuration until their first 2 MB step sets it.
            downloadService.matchingFiles.clear();
            downloadService.fileNames.clear();
            downloadService.stepStartTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup ends as a failed download does: the stop broadcast has MainActivity keep
            // the item, under this name, as canceled in the queue and start the next one.
            App.setTempDirectory(downloadService.fileName);
            downloadService.prefs.edit().putBoolean("shared_prefs_is_download_in_progress", false).apply();
            downloadService.sendBroadcast(new Intent("intent_filter_broadcast_stop_download"));
            downloadService.stopSelf();
        }
    }

    public DownloadRunnable(DownloadService downloadService, Intent intent) {
        this.downloadService = downloadService;
        this.intent = intent;
    }
}
