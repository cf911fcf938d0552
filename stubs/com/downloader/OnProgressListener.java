// Stand-in for PRDownloader's OnProgressListener (com.downloader), written from the app's callers.
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
