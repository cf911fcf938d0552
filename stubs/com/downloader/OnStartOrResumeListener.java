// Stand-in for PRDownloader's OnStartOrResumeListener (com.downloader), written from the app's callers.
package com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
