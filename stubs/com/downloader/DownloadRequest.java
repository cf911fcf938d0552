// Stand-in for PRDownloader's DownloadRequest (com.downloader): one HTTP download to <dir>/<name>,
// written to <name>.temp and renamed when whole. A .temp file already there is continued with an
// HTTP Range request (kept from the start if the server answers with the whole file).
package com.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest implements Runnable {

    private final String url;
    private final String dirPath;
    private final String fileName;
    private int downloadId;
    private volatile long downloadedBytes;
    private volatile long totalBytes = -1;
    private volatile Status status = Status.QUEUED;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
        // the same url, folder and name give the same id in every process, so a stored id finds
        // its record again
        downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getDownloadId() {
        return downloadId;
    }

    /**
     * Queues the request on a worker thread and returns its id.
     */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        status = Status.QUEUED;
        PRDownloader.requests.put(downloadId, this);
        AppDbHelper db = PRDownloader.dbHelper;
        if (db != null) {
            db.insert(new DownloadModel(downloadId, url, dirPath, fileName, downloadedBytes, System.currentTimeMillis()));
        }
        PRDownloader.executor.execute(this);
        return downloadId;
    }

    /**
     * One worker at a time: a resumed request waits here until the worker it paused has stopped.
     */
    @Override
    public synchronized void run() {
        if (status == Status.CANCELLED) {
            finishCancelled();
            return;
        }
        if (status == Status.PAUSED) {
            finishPaused();
            return;
        }
        status = Status.RUNNING;
        if (onStartOrResumeListener != null) {
            final OnStartOrResumeListener listener = onStartOrResumeListener;
            PRDownloader.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStartOrResume();
                }
            });
        }
        File tempFile = new File(dirPath, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            long start = tempFile.exists() ? tempFile.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(PRDownloader.config.getConnectTimeout());
            connection.setReadTimeout(PRDownloader.config.getReadTimeout());
            connection.setRequestProperty("User-Agent", PRDownloader.config.getUserAgent());
            // A .temp file is continued without the ETag comparison PRDownloader makes before
            // resuming, and only the config's timeouts and user agent are sent, with no
            // per-request headers or timeouts.
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && start > 0) {
                // the .temp file already holds the whole file
                totalBytes = start;
                downloadedBytes = start;
                finishCompleted(tempFile);
                return;
            }
            if (code >= 400) {
                finishFailed(new Error(code + " " + connection.getResponseMessage()));
                return;
            }
            boolean append = start > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                start = 0;
            }
            long length = connection.getContentLengthLong();
            totalBytes = length < 0 ? -1 : start + length;
            downloadedBytes = start;
            new File(dirPath).mkdirs();
            long lastStored = System.currentTimeMillis();
            int read = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(tempFile, append)) {
                byte[] buffer = new byte[8192];
                while (status == Status.RUNNING && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloadedBytes += read;
                    sendProgress();
                    if (System.currentTimeMillis() - lastStored > 1000) {
                        lastStored = System.currentTimeMillis();
                        storeProgress();
                    }
                }
            }
            if (read == -1 && status == Status.RUNNING) {
                finishCompleted(tempFile);
            } else if (status == Status.PAUSED) {
                finishPaused();
            } else if (status == Status.CANCELLED) {
                finishCancelled();
            } else {
                // resumed before this worker stopped: the waiting worker goes on from the .temp file
                storeProgress();
            }
        } catch (IOException e) {
            if (status == Status.PAUSED) {
                finishPaused();
            } else if (status == Status.CANCELLED) {
                finishCancelled();
            } else {
                finishFailed(new Error(null));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void sendProgress() {
        if (onProgressListener != null) {
            final OnProgressListener listener = onProgressListener;
            final Progress progress = new Progress(downloadedBytes, totalBytes);
            PRDownloader.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(progress);
                }
            });
        }
    }

    private void storeProgress() {
        AppDbHelper db = PRDownloader.dbHelper;
        if (db != null) {
            db.updateProgress(downloadId, downloadedBytes, System.currentTimeMillis());
        }
    }

    private void finishPaused() {
        storeProgress();
        if (onPauseListener != null) {
            final OnPauseListener listener = onPauseListener;
            PRDownloader.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPause();
                }
            });
        }
    }

    private void finishCancelled() {
        new File(dirPath, fileName + ".temp").delete();
        PRDownloader.requests.remove(downloadId);
        AppDbHelper db = PRDownloader.dbHelper;
        if (db != null) {
            db.remove(downloadId);
        }
        if (onCancelListener != null) {
            final OnCancelListener listener = onCancelListener;
            PRDownloader.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }
    }

    private void finishCompleted(File tempFile) {
        File file = new File(dirPath, fileName);
        file.delete();
        if (!tempFile.renameTo(file)) {
            finishFailed(new Error(null));
            return;
        }
        status = Status.COMPLETED;
        PRDownloader.requests.remove(downloadId);
        AppDbHelper db = PRDownloader.dbHelper;
        if (db != null) {
            db.remove(downloadId);
        }
        if (onDownloadListener != null) {
            final OnDownloadListener listener = onDownloadListener;
            PRDownloader.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete();
                }
            });
        }
    }

    /**
     * The stored record and the .temp file stay, so the request can be started again from its
     * record.
     */
    private void finishFailed(final Error error) {
        status = Status.FAILED;
        PRDownloader.requests.remove(downloadId);
        storeProgress();
        if (onDownloadListener != null) {
            final OnDownloadListener listener = onDownloadListener;
            PRDownloader.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
        }
    }
}
