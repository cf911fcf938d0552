// Stand-in for PRDownloader's OnCancelListener (com.downloader), written from the app's callers.
package com.downloader;

public interface OnCancelListener {

    void onCancel();
}
