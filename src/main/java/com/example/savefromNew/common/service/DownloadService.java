/*
 * Runs a file download as an Android service. A start command with "service_start_action" hands
 * the Intent to a DownloadRunnable on a new thread, and the methods here either start a new
 * PRDownloader request or resume one stored in the downloader's database. Each request gets
 * listener objects built with this service. The public fields hold the current download's state
 * (its DownloadObject, file names, length, time and the progress-tick averaging used by
 * estimateRemainingTime), so that code and the methods here can share it. Start, progress and
 * finish go out as broadcasts and analytics events. On finish the service posts to
 * App.resultsLiveData, shows a completion notification and stops itself; on error it clears the
 * in-progress flag, broadcasts a stop and stops.
 */
package com.example.savefromNew.common.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import app.ads.CommonUtilsKt;
import app.ads.InjectionKt;
import app.analytics.AnalyticsManager;
import app.download.BackgroundRunner;
import app.download.DownloadRunnable;
import app.download.ForegroundStartListener;
import app.download.ResumedForegroundStartListener;
import app.download.PauseListener;
import app.download.ResumedPauseListener;
import app.download.ProgressListener;
import app.download.ResumedProgressListener;
import app.download.StopListener;
import app.download.ResumedStopListener;
import app.gallery.model.DownloadedLiveDataObject;
import app.notification.NotificationHelper;
import app.util.files.FileUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.downloader.DownloadModel;
import com.downloader.DownloadRequest;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Status;
import com.downloader.AppDbHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DownloadService extends Service implements BackgroundRunner.FileOperationListener {

    /**
     * Mean step duration computed by estimateRemainingTime. It stays 0 until the warm-up ends, and
     * while it is 0 no new remaining time is computed.
     */
    public long averageStepDuration;

    /**
     * Requested file name; generateUniqueFileName reads it to find clashes with existing names.
     */
    public String fileName;

    /**
     * The current download. startDownload, resumeStoredDownload and the completion steps all
     * dereference it, so it must be set before any of them run.
     */
    public DownloadObject downloadObject;

    /**
     * Progress ticks seen by estimateRemainingTime; showCompletionNotification resets it to 1.
     */
    public int progressTick;

    /**
     * Total file length in bytes. It selects the tick thresholds in estimateRemainingTime and is
     * sent in every broadcast.
     */
    public long fileLength;

    public long downloadTime;

    public long stepStartTime;

    public long stepDuration;

    public long remainingTime;

    public long stepDurationSum;

    public final AnalyticsManager analytics = InjectionKt.provideAnalyticsManager(DownloadService.this);

    /**
     * Name of the file as written under DownloadHelper on external storage; both completion paths
     * build the finished file's path from it.
     */
    public String savedFileName;

    public final ArrayList<String> fileNames = new ArrayList<>();

    /**
     * Rebuilt on every generateUniqueFileName call and holds the names that contain the stripped
     * file name.
     */
    public ArrayList<String> matchingFiles;

    public int stage = 1;

    public boolean isFirstProgress = true;

    /**
     * Opened in onCreate. The error handlers use it without a null check, so they rely on onCreate
     * having run first.
     */
    public SharedPreferences prefs;

    public NotificationManagerCompat notificationManager;

    /**
     * Not assigned in this class. showCompletionNotification reads its context, preferences,
     * downloadObject and downloadFileName, so it must be set before a download completes.
     */
    public NotificationHelper notificationHelper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only this action starts work. The download runs on a new thread so the thread delivering
        // onStartCommand is not blocked. START_NOT_STICKY keeps the system from recreating the
        // service after it is killed.
        if (intent.getAction().equals("service_start_action")) {
            Thread thread = new Thread(new DownloadRunnable(this, intent));
            thread.start();
        }
        return START_NOT_STICKY;
    }

    /**
     * Logs a start event: an mp3 event with no parameters, or domain, size and quality otherwise.
     * It then builds the request for downloadObject.url into dirPath and downloadFileName,
     * attaches the four listeners and starts it. Completion and errors are handled by the
     * anonymous listener passed to start.
     */
    public final void startDownload(String dirPath, String downloadFileName) {
        if (downloadObject.isMp3) {
            // Log event
            analytics.trackEvent(R.string.event_app_download_mp3_start, Collections.emptyMap());
        } else {
            // Log event
            HashMap<String, String> params = new HashMap<>();
            params.put("domain", CommonUtilsKt.classifySource(downloadObject.parentUrl));
            // fileSize is reported as file_size after integer division by 1,000,000, e.g.
            // 5,400,000 gives "5".
            params.put("file_size", String.valueOf(downloadObject.fileSize / 1000000));
            params.put("quality", downloadObject.subname);
            analytics.trackEvent(R.string.event_app_download_start, params);
        }
        // Create request
        final String url = downloadObject.url;
        DownloadRequest dm = PRDownloader.download(url, dirPath, downloadFileName).build();
        dm.setOnStartOrResumeListener(new ForegroundStartListener(this));
        dm.setOnPauseListener(new PauseListener(this));
        dm.setOnCancelListener(new StopListener(this));
        dm.setOnProgressListener(new ProgressListener(this));
        // Execute
        final int downloadId = dm.start(new OnDownloadListener() {

            @Override
            public void onError(Error error) {
                if (downloadObject.isMp3) {
                    analytics.trackEvent(R.string.event_app_download_mp3_error, Collections.emptyMap());
                } else {
                    String type = error.getServerErrorMessage();
                    // the server message can be null; the empty string keeps a non-null value in the event
                    // params.
                    if (type == null) {
                        type = "";
                    }
                    // Log event
                    HashMap<String, String> params = new HashMap<>();
                    params.put("domain", CommonUtilsKt.classifySource(downloadObject.parentUrl));
                    params.put("file_size", String.valueOf(downloadObject.fileSize / 1000000));
                    params.put("quality", downloadObject.subname);
                    params.put("error_type", type);
                    analytics.trackEvent(R.string.event_app_download_error, params);
                }
                stopForeground(true);
                // Clears the in-progress flag and stops; the stop broadcast has MainActivity keep the
                // item as canceled in the queue and start the next one.
                prefs.edit().putBoolean("shared_prefs_is_download_in_progress", false).apply();
                sendBroadcast(new Intent("intent_filter_broadcast_stop_download"));
                stopSelf();
            }

            @Override
            public void onDownloadComplete() {
                if (downloadObject.isMp3) {
                    // For mp3 objects the saved file goes to BackgroundRunner with this
                    // service as listener, and none of the finishing steps below run here.
                    BackgroundRunner.runInBackground(DownloadService.this, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DownloadHelper/" + savedFileName), DownloadService.this);
                } else {
                    // The finished file is taken to be DownloadHelper/savedFileName under external
                    // storage; the media-scanner broadcast asks the system to index it.
                    final String filepath = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/DownloadHelper" + "/" + savedFileName;
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.parse(filepath));
                    sendBroadcast(intent);
                    Uri file = Uri.fromFile(new File(filepath));
                    // Sorts the extension into groups for the finish event and preference below.
                    // For example, "report.pdf" gives "document", while an unlisted extension such
                    // as "mkv", or none at all, counts as "video".
                    String extension = MimeTypeMap.getFileExtensionFromUrl(file.toString());
                    if (extension != null) {
                        switch (extension) {
                            case "jpg":
                            case "jpeg":
                            case "png":
                                extension = "image";
                                break;
                            case "pdf":
                            case "doc":
                            case "docx":
                            case "txt":
                            case "xls":
                            case "xlsx":
                                extension = "document";
                                break;
                            case "mp3":
                            case "mid":
                            case "midi":
                            case "m4a":
                            case "ogg":
                            case "mpeg":
                                extension = "audio";
                                break;
                            case "zip":
                            case "rar":
                                extension = "compressed";
                                break;
                            default:
                                extension = "video";
                                break;
                        }
                    } else {
                        extension = "video";
                    }
                    // Log event
                    HashMap<String, String> params = new HashMap<>();
                    params.put("domain", CommonUtilsKt.classifySource(downloadObject.parentUrl));
                    params.put("file_size", String.valueOf(downloadObject.fileSize / 1000000));
                    params.put("quality", downloadObject.subname);
                    analytics.trackEvent(R.string.event_app_download_finish, params);
                    // Shared prefs
                    int fileType;
                    // Maps the group to a number: video 0, audio 1, image 2, document 3;
                    // "compressed" falls to the default, 4.
                    switch (extension) {
                        case "video":
                            fileType = 0;
                            break;
                        case "image":
                            fileType = 2;
                            break;
                        case "document":
                            fileType = 3;
                            break;
                        case "audio":
                            fileType = 1;
                            break;
                        default:
                            fileType = 4;
                            break;
                    }
                    if (prefs != null) {
                        // Stores only the group of the most recently finished file; each
                        // completion overwrites it.
                        prefs.edit().putInt("downloaded_file_type", fileType).apply();
                    }
                    // Stop foreground
                    stopForeground(true);
                    // Same finishing sequence as completeDownload. postValue can be called from
                    // this callback's thread, and LiveData delivers the value on the main thread.
                    App.setTempDirectory("");
                    App.resultsLiveData.postValue(new DownloadedLiveDataObject(100, downloadObject.title, fileLength, downloadTime, downloadObject));
                    showCompletionNotification();
                    stopSelf();
                }
            }
        });
        // Send the beginning state
        sendPreDownloadBroadcast(fileLength, downloadObject, 0, downloadId);
    }

    /**
     * Runs the same finishing steps as the non-mp3 completion branch. showCompletionNotification
     * resets downloadTime, so resultsLiveData receives the value from before that reset.
     */
    public final void completeDownload() {
        // Stop foreground
        stopForeground(true);
        App.setTempDirectory("");
        App.resultsLiveData.postValue(new DownloadedLiveDataObject(100, downloadObject.title, fileLength, downloadTime, downloadObject));
        showCompletionNotification();
        stopSelf();
    }

    public final void showCompletionNotification() {
        // Log event
        analytics.trackEvent(R.string.event_app_notification_show, Collections.emptyMap());
        // Resets the tick counter so estimateRemainingTime starts its warm-up again for the next
        // download.
        progressTick = 1;
        NotificationHelper helper = notificationHelper;
        NotificationManagerCompat manager = notificationManager;
        SharedPreferences.Editor editor = helper.preferences.edit();
        editor.putBoolean("shared_prefs_is_download_in_progress", false);
        editor.apply();
        // Pick the intent that opens the finished file from the notification
        PendingIntent contentIntent;
        // Only these six extensions get a tap action. Any other leaves the content intent null, so
        // tapping the notification opens nothing.
        switch (FileUtils.getDotExtension(helper.downloadObject)) {
            case ".jpg":
                contentIntent = helper.createOpenIntent("image/*", helper.downloadFileName);
                break;
            case ".m4a":
            case ".mp3":
                contentIntent = helper.createOpenIntent("audio/*", helper.downloadFileName);
                break;
            case ".mp4":
                contentIntent = helper.createOpenIntent("video/mp4", helper.downloadFileName);
                break;
            case ".3gpp":
                contentIntent = helper.createOpenIntent("video/3gpp", helper.downloadFileName);
                break;
            case ".webm":
                contentIntent = helper.createOpenIntent("video/webm", helper.downloadFileName);
                break;
            default:
                contentIntent = null;
                break;
        }
        // Removes every notification this app is showing before posting the completion one under
        // the fixed id 2355.
        manager.cancelAll();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(helper.context, "notif_channel_vdp_local_notif");
        builder.setContentTitle(helper.context.getResources().getString(R.string.download_complete));
        builder.setContentText(helper.downloadFileName);
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setProgress(0, 0, false);
        builder.setContentIntent(contentIntent);
        // auto cancel
        builder.setAutoCancel(true);
        // not ongoing
        builder.setOngoing(false);
        Notification notification = builder.build();
        manager.notify(2355, notification);
        Intent finishedIntent = new Intent("intent_filter_broadcast_download_finished");
        finishedIntent.putExtra("download_object", downloadObject);
        finishedIntent.putExtra("file_lenght", fileLength);
        finishedIntent.putExtra("file_download_time", downloadTime);
        sendBroadcast(finishedIntent);
        // Reset only after the extras above have copied the value, so the broadcast still carries
        // this download's time.
        downloadTime = 0;
    }

    /**
     * Returns the file name unchanged when a ".temp" file of it exists or nothing matches it;
     * otherwise appends the number of already existing files whose names contain it.
     */
    public final String generateUniqueFileName(ArrayList<String> nameList) {
        // Example: fileName "clip.mp4" with existing "clip.mp4" and "clip(1).mp4" strips to
        // "clip", matches both, and returns "clip(2)" plus the extension taken from
        // downloadObject. Matching is by substring, so "myclip.mp4" would also count.
        matchingFiles = new ArrayList<>();
        for (int i = 0; i < nameList.size(); i++) {
            if (nameList.get(i).contains(stripExtension(fileName))) {
                matchingFiles.add(nameList.get(i));
            }
        }
        // The ".temp" check is made after the matches are collected and takes priority over them,
        // so the name is returned unchanged.
        if (nameList.contains(fileName + ".temp")) {
            return fileName;
        } else if (matchingFiles.size() > 0) {
            int multipleFileNumber = matchingFiles.size();
            return stripExtension(fileName) + "(" + multipleFileNumber + ")" + FileUtils.getDotExtension(downloadObject);
        } else {
            return fileName;
        }
    }

    /**
     * Cuts the last five characters when ".3gpp" or ".webm" appears anywhere in the name, and the
     * last four otherwise: "video.webm" gives "video" and "song.mp3" gives "song". A name shorter
     * than the cut throws StringIndexOutOfBoundsException.
     */
    public final String stripExtension(String file) {
        if (file.contains(".3gpp") || file.contains(".webm")) {
            return file.substring(0, file.length() - 5);
        } else {
            return file.substring(0, file.length() - 4);
        }
    }

    /**
     * Keeps a running average of stepDuration across calls and scales it by how much is left. The
     * counters are shared fields, so the warm-up and average carry over between calls.
     */
    public final long estimateRemainingTime(long currentTotal, long loops) {
        int constantTick;
        int firstTick;
        // Bounds are strict. A length of exactly 500,000,000, 500,000,001, 2,000,000,000 or
        // 2,000,000,001 bytes falls to the default 16/100 branch, while 300,000,000 bytes gives 30
        // and 100.
        if (fileLength > 200000000 && fileLength < 500000000) {
            firstTick = 30;
            constantTick = 100;
        } else if (fileLength > 500000001 && fileLength < 2000000000) {
            firstTick = 40;
            constantTick = 110;
        } else if (fileLength > 2000000001) {
            firstTick = 60;
            constantTick = 130;
        } else {
            firstTick = 16;
            constantTick = 100;
        }
        // Warm-up: below firstTick every call returns the fixed value without averaging. From
        // firstTick up to constantTick, stepDuration is summed and averaged over the ticks since
        // warm-up (firstTick 16: tick 16 divides by 1, tick 17 by 2); after that the average stays
        // frozen.
        if (progressTick < constantTick) {
            if (progressTick < firstTick) {
                progressTick++;
                return -456804802;
            } else {
                stepDurationSum += stepDuration;
                // Divides by the number of averaged ticks, progressTick - firstTick + 1, which is
                // at least 1 in this branch, so it never divides by zero.
                averageStepDuration = stepDurationSum / (progressTick - (firstTick - 1));
                progressTick++;
            }
        }
        if (averageStepDuration != 0) {
            // Integer arithmetic: KiB left over the 2048 KiB of one progress step, times the
            // average step time: currentTotal 10,485,760 with loops 4096 gives 6144 / 2048 = 3.
            remainingTime = (currentTotal / 1024) - loops;
            remainingTime = (remainingTime / 2048) * averageStepDuration;
        }
        // While averageStepDuration is 0, the previous remainingTime is returned unchanged.
        return remainingTime;
    }

    /**
     * Rebuilds the stored request from its saved URL, directory, name, id and downloaded byte
     * count, marks it PAUSED and starts it with the Resumed listener set. Unlike startDownload, it
     * logs no analytics events, and its non-mp3 completion skips the file-type grouping, the
     * preference write and the finish event.
     */
    public final void resumeStoredDownload() {
        // The record is looked up by the id kept in downloadObject.id, and that same id goes
        // into the pre-download broadcast.
        DownloadModel info = new AppDbHelper(getApplicationContext()).find(downloadObject.id);
        DownloadRequest dm = PRDownloader.download(info.getUrl(), info.getDirPath(), info.getFileName()).build();
        dm.setDownloadId(info.getId());
        dm.setDownloadedBytes(info.getDownloadedBytes());
        dm.setStatus(Status.PAUSED);
        dm.setOnStartOrResumeListener(new ResumedForegroundStartListener(this));
        dm.setOnPauseListener(new ResumedPauseListener(this));
        dm.setOnCancelListener(new ResumedStopListener(this));
        dm.setOnProgressListener(new ResumedProgressListener(this));
        dm.start(new OnDownloadListener() {

            @Override
            public void onError(Error error) {
                stopForeground(true);
                prefs.edit().putBoolean("shared_prefs_is_download_in_progress", false).apply();
                sendBroadcast(new Intent("intent_filter_broadcast_stop_download"));
                stopSelf();
            }

            @Override
            public void onDownloadComplete() {
                // Same split as in startDownload: mp3 files go to BackgroundRunner with this
                // service as listener, and all other files finish here.
                if (downloadObject.isMp3) {
                    BackgroundRunner.runInBackground(DownloadService.this, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DownloadHelper/" + savedFileName), DownloadService.this);
                } else {
                    final String filepath = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/DownloadHelper" + "/" + savedFileName;
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.parse(filepath));
                    sendBroadcast(intent);
                    stopForeground(true);
                    App.setTempDirectory("");
                    App.resultsLiveData.postValue(new DownloadedLiveDataObject(100, downloadObject.title, fileLength, downloadTime, downloadObject));
                    showCompletionNotification();
                    stopSelf();
                }
            }
        });
        // Passes the id already held in downloadObject.id, so the write in
        // sendPreDownloadBroadcast leaves it unchanged.
        sendPreDownloadBroadcast(fileLength, downloadObject, 0, downloadObject.id);
    }

    /**
     * Sent with the "intent_filter_broadcast_download_progress" action. It carries the progress
     * count, total length, the object and the elapsed time.
     */
    public final void sendProgressBroadcast(int progress, long length, DownloadObject downloadObject, long totalTime) {
        Intent progressExposer = new Intent("intent_filter_broadcast_download_progress");
        progressExposer.putExtra("count", progress);
        // The "file_lenght" key is what receivers read; callers pass the total file length as length.
        progressExposer.putExtra("file_lenght", length);
        progressExposer.putExtra("download_object", downloadObject);
        progressExposer.putExtra("file_download_time", totalTime);
        sendBroadcast(progressExposer);
    }

    /**
     * Sent right after a request is started, with the same extras as the progress broadcast except
     * the count.
     */
    public final void sendPreDownloadBroadcast(long length, DownloadObject downloadObject, long totalTime, int downloadId) {
        Intent progressExposer = new Intent("intent_filter_broadcast_pre_download");
        // The passed object is changed in place, so the caller's downloadObject keeps this
        // id value after the broadcast.
        downloadObject.id = downloadId;
        progressExposer.putExtra("download_object", downloadObject);
        progressExposer.putExtra("file_lenght", length);
        progressExposer.putExtra("file_download_time", totalTime);
        sendBroadcast(progressExposer);
    }
}
