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
    public final DownloadService service;
    public final Intent intent;

    @Override
    public final void run() {
        DownloadObject extra = (DownloadObject) intent.getParcelableExtra("extra_current_download_object");
        service.downloadObject = extra;
        String fileName = extra.thumbnailUrl.replace("'", "");
        if (!fileName.contains(".3gpp") && !fileName.contains(".mp4") && !fileName.contains(".mp3") && !fileName.contains(".webm") && !fileName.contains(".jpg")) {
            fileName = new StringBuilder().append(fileName).append(FileUtils.getDotExtension(service.downloadObject)).toString();
        }
        service.fileName = fileName;
        service.notificationManager = NotificationScheduler.createNotifier(service);
        try {
            if (service.fileName.length() > 100) {
                service.fileName = service.downloadObject.thumbnailUrl.substring(0, 90) + FileUtils.getDotExtension(service.downloadObject);
            }
            String name = service.fileName.replace("#", "");
            if (name.contains("'")) {
                name = name.replace("'", "");
            }
            if (name.contains("!")) {
                name = name.replace("!", "");
            }
            if (name.contains("*")) {
                name = name.replace("*", "");
            }
            service.fileName = name.contains("~") ? name.replace("~", "") : name;
            service.remainingTime = 1;
            service.stepDurationSum = 0L;
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(service.downloadObject.name).openConnection();
            service.fileLength = urlConnection.getContentLength();
            if (service.fileLength == -1) {
                service.fileLength = service.downloadObject.timestamp;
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
            File[] listFiles = listedDirectory.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    service.fileNames.add(child.getName());
                }
            }
            service.savedFileName = service.generateUniqueFileName(service.fileNames);
            // The notifications name, and the completion tap opens, the file as saved.
            service.notificationHelper = new NotificationHelper(service, service.downloadObject, service.savedFileName);
            App.setTempDirectory(service.savedFileName);
            String directoryPath = Environment.getExternalStorageDirectory() + "/DownloadHelper";
            DownloadObject downloadObject = service.downloadObject;
            String savedFileName = service.savedFileName;
            downloadObject.thumbnailUrl = savedFileName;
            int downloadId = downloadObject.progress;
            if (downloadId == 0) {
                service.startDownload(directoryPath, savedFileName);
            } else {
                Status status = PRDownloader.getStatus(downloadId);
                if (status == Status.UNKNOWN) {
                    service.resumeStoredDownload();
                } else {
                    PRDownloader.resume(service.downloadObject.progress);
                }
            }
            service.matchingFiles.clear();
            service.fileNames.clear();
            service.stepStartTime = 0;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setup ends as a failed download does: the stop broadcast has MainActivity keep
            // the item, under this name, as canceled in the queue and start the next one.
            App.setTempDirectory(service.fileName);
            service.prefs.edit().putBoolean("shared_prefs_is_download_in_progress", false).apply();
            service.sendBroadcast(new Intent("intent_filter_broadcast_stop_download"));
            service.stopSelf();
        }
    }

    public DownloadRunnable(DownloadService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }
}
