/*
 * Builds a FileManagerItem for each plain file directly inside the public Downloads folder and
 * hands the whole list to the listener in one onFilesLoaded call. Subfolders are skipped, not
 * entered. For the listed audio extensions it reads the duration, and for the listed video
 * extensions the height, through MediaMetadataRetriever. A file the retriever cannot read keeps
 * the defaults of 0 and null. The listener is called even when the folder cannot be listed, and
 * then gets an empty list.
 */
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

public final class LoadDownloadsRunnable implements Runnable {

    public final FileBrowser.FilesLoadedListener listener;

    @Override
    public final void run() {
        StringBuilder builder = StringBuilders.startBuilder("");
        builder.append(Environment.getExternalStorageDirectory());
        String storageRoot = builder.toString();
        File downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ArrayList<FileManagerItem> items = new ArrayList<>();
        // A null listing, as for a missing or unreadable folder, leaves items empty.
        if (downloadsDirectory.listFiles() != null) {
            for (File file : downloadsDirectory.listFiles()) {
                if (!file.isDirectory()) {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                    String name = file.getName();
                    long lastModified = file.lastModified();
                    String path = file.getPath();
                    String relativePath = StringBuilders.cutPrefix(storageRoot, 1, file.getPath());
                    long length = file.length();
                    long duration = 0;
                    String videoHeight = null;
                    // Matching is by exact string, so an extension in other letter case falls
                    // through to the defaults.
                    if (extension.equals("mp3") || extension.equals("m4a")) {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(file.getPath());
                            // The duration comes back as text in milliseconds; if it is null,
                            // parseLong throws NumberFormatException, which is caught as a
                            // RuntimeException, and duration stays 0.
                            duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } catch (RuntimeException unused) {
                        } finally {
                            // Frees the native decoder, on failure too.
                            try {
                                mediaMetadataRetriever.release();
                            } catch (IOException unused) {
                            }
                        }
                    }
                    if (extension.equals("mp4") || extension.equals("webm") || extension.equals("3gpp")) {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(file.getPath());
                            // The height is kept as the retriever's string, such as "720", without
                            // parsing; it is null when the key is absent.
                            videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        } catch (RuntimeException unused) {
                        } finally {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (IOException unused) {
                            }
                        }
                    }
                    // Files of other types are still added, with duration 0 and a null height.
                    items.add(new FileManagerItem(name, lastModified, path, relativePath, extension, length, duration, videoHeight));
                }
            }
        }
        listener.onFilesLoaded(items);
    }

    public LoadDownloadsRunnable(FileBrowser.FilesLoadedListener filesLoadedListener) {
        this.listener = filesLoadedListener;
    }
}
