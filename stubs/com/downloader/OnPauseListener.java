// Stand-in for PRDownloader's OnPauseListener (com.downloader), written from the app's callers.
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
