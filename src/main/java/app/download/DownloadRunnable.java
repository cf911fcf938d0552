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
        DownloadService downloadService = this.service;
        Intent intent2 = this.intent;
        DownloadObject extra = (DownloadObject) intent2.getParcelableExtra("extra_current_download_object");
        downloadService.downloadObject = extra;
        String replace = extra.thumbnailUrl.replace("'", "");
        if (!replace.contains(".3gpp") && !replace.contains(".mp4") && !replace.contains(".mp3") && !replace.contains(".webm") && !replace.contains(".jpg")) {
            replace = new StringBuilder().append(replace).append(FileUtils.getDotExtension(downloadService.downloadObject)).toString();
        }
        downloadService.fileName = replace;
        downloadService.notificationManager = NotificationScheduler.createNotifier(downloadService);
        try {
            if (downloadService.fileName.length() > 100) {
                downloadService.fileName = downloadService.downloadObject.thumbnailUrl.substring(0, 90) + FileUtils.getDotExtension(downloadService.downloadObject);
            }
            String str = downloadService.fileName.replace("#", "");
            if (str.contains("'")) {
                str = str.replace("'", "");
            }
            if (str.contains("!")) {
                str = str.replace("!", "");
            }
            if (str.contains("*")) {
                str = str.replace("*", "");
            }
            downloadService.fileName = str.contains("~") ? str.replace("~", "") : str;
            downloadService.progressValue = 1;
            downloadService.speedSum = 0L;
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(downloadService.downloadObject.name).openConnection();
            downloadService.fileLength = urlConnection.getContentLength();
            if (downloadService.fileLength == -1) {
                downloadService.fileLength = downloadService.downloadObject.timestamp;
            }
            new File("" + Environment.getExternalStorageDirectory()).getFreeSpace();
            urlConnection.disconnect();
            File directoryFileL = null;
            if (Environment.getExternalStorageState().equals("mounted")) {
                directoryFileL = new File(Environment.getExternalStorageDirectory() + "/DownloadHelper");
            }
            if (!directoryFileL.exists()) {
                directoryFileL.mkdir();
            }
            File directoryFileN = new File(Environment.getExternalStorageDirectory() + "/DownloadHelper");
            File[] listFiles = directoryFileN.listFiles();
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
            String str4 = downloadService.savedFileName;
            downloadObject.thumbnailUrl = str4;
            int i5 = downloadObject.progress;
            if (i5 == 0) {
                downloadService.startDownload(directoryPath, str4);
            } else {
                Status status = PRDownloader.getStatus(i5);
                if (status == Status.UNKNOWN) {
                    downloadService.resumeStoredDownload();
                } else {
                    PRDownloader.resume(downloadService.downloadObject.progress);
                }
            }
            downloadService.matchingFiles.clear();
            downloadService.fileNames.clear();
            downloadService.elapsedTime = 0;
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

    public DownloadRunnable(DownloadService service2, Intent intent2) {
        this.service = service2;
        this.intent = intent2;
    }
}
