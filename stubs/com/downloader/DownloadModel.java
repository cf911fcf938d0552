// Stand-in for PRDownloader's DownloadModel (com.downloader): one stored request, read back to resume.
package com.downloader;

public class DownloadModel {

    /**
     * No ETag or total length is held here, unlike PRDownloader's DownloadModel, which also
     * carries setters.
     */
    private final int id;
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final long downloadedBytes;
    private final long lastModifiedAt;

    public DownloadModel(int id, String url, String dirPath, String fileName, long downloadedBytes, long lastModifiedAt) {
        this.id = id;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.downloadedBytes = downloadedBytes;
        this.lastModifiedAt = lastModifiedAt;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }
}
