// Stand-in for PRDownloader's Status (com.downloader). UNKNOWN: no request with that id in memory.
package com.downloader;

public enum Status {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    UNKNOWN
}
