package app.notification;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import app.util.StringBuilders;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the regular files in the public Downloads folder, without recursion, and passes them to
 * the listener.
 */
public final class LoadDownloadsRunnable implements Runnable {

    public final FileBrowser.FilesLoadedListener listener;

    @Override
    public final void run() {
        FileBrowser.FilesLoadedListener filesLoadedListener = this.listener;
        StringBuilder builder = StringBuilders.startBuilder("");
        builder.append(Environment.getExternalStorageDirectory());
        String storageRoot = builder.toString();
        // These lists are built and then dropped unused.
        new ArrayList();
        new ArrayList();
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ArrayList<FileManagerItem> arrayList = new ArrayList<>();
        // listFiles returns null when the folder cannot be read; the listener then gets an empty
        // list.
        if (externalStoragePublicDirectory.listFiles() != null) {
            for (File file : externalStoragePublicDirectory.listFiles()) {
                if (!file.isDirectory()) {
                    String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                    String name = file.getName();
                    long lastModified = file.lastModified();
                    String path = file.getPath();
                    // The path without the storage root prefix, for example
                    // "/sdcard/Download/a.mp3" becomes "Download/a.mp3".
                    String relativePath = StringBuilders.cutPrefix(storageRoot, 1, file.getPath());
                    long length = file.length();
                    long duration = 0;
                    String videoHeight = null;
                    // Metadata key 9 is the duration, key 19 the video height
                    if (fileExtensionFromUrl.equals("mp3") || fileExtensionFromUrl.equals("m4a")) {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(file.getPath());
                            // A missing or non-numeric value throws, which is caught, so duration
                            // stays 0.
                            duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(9));
                        } catch (RuntimeException unused) {
                        } finally {
                            // Frees the native decoder, on failure too.
                            try {
                                mediaMetadataRetriever.release();
                            } catch (IOException unused) {
                            }
                        }
                    }
                    if (fileExtensionFromUrl.equals("mp4") || fileExtensionFromUrl.equals("webm") || fileExtensionFromUrl.equals("3gpp")) {
                        MediaMetadataRetriever mediaMetadataRetriever2 = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever2.setDataSource(file.getPath());
                            videoHeight = mediaMetadataRetriever2.extractMetadata(19);
                        } catch (RuntimeException unused2) {
                        } finally {
                            try {
                                mediaMetadataRetriever2.release();
                            } catch (IOException unused2) {
                            }
                        }
                    }
                    // Files with other extensions keep duration 0 and a null height.
                    arrayList.add(new FileManagerItem(name, lastModified, path, relativePath, fileExtensionFromUrl, length, duration, videoHeight));
                }
            }
        }
        filesLoadedListener.onFilesLoaded(arrayList);
    }

    public LoadDownloadsRunnable(FileBrowser.FilesLoadedListener filesLoadedListener) {
        this.listener = filesLoadedListener;
    }
}
