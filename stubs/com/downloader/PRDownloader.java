// Stand-in for PRDownloader (com.downloader), written from the app's callers: HTTP downloads to
// <dir>/<name> through <name>.temp, with progress, pause, resume (HTTP Range from the end of the
// .temp file), cancel and status. Callbacks arrive on the main thread.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PRDownloader {

    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    static AppDbHelper dbHelper;

    static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    static final ExecutorService executor = Executors.newCachedThreadPool();

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
        dbHelper = downloaderConfig.isDatabaseEnabled() ? new AppDbHelper(context) : null;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /**
     * Status of a request started in this process; UNKNOWN once it finished, was cancelled or
     * failed, or was never started here.
     */
    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request != null ? request.getStatus() : Status.UNKNOWN;
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null && (request.getStatus() == Status.RUNNING || request.getStatus() == Status.QUEUED)) {
            request.setStatus(Status.PAUSED);
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null && request.getStatus() == Status.PAUSED) {
            request.setStatus(Status.QUEUED);
            executor.execute(request);
        }
    }

    /**
     * Stops the request; its .temp file and stored record are removed and OnCancelListener is
     * told (at once when no worker is running for it).
     */
    public static void cancel(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) {
            boolean running = request.getStatus() == Status.RUNNING || request.getStatus() == Status.QUEUED;
            request.setStatus(Status.CANCELLED);
            if (!running) {
                executor.execute(request);
            }
        }
    }

    /**
     * Removes the stored requests, and their .temp files, not touched for the given number of
     * days.
     */
    public static void cleanUp(final int days) {
        final AppDbHelper helper = dbHelper;
        if (helper == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (DownloadModel model : helper.getUnwantedModels(days)) {
                        new File(model.getDirPath(), model.getFileName() + ".temp").delete();
                        helper.remove(model.getId());
                    }
                } catch (RuntimeException e) {
                    // a store that cannot be read is left for the next start
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
