/*
 * Converts a downloaded file to an mp3 in the same folder with FFmpeg, then finishes the download
 * through the listener, which must be a DownloadService because each outcome casts it. Success
 * asks the media scanner to index the mp3, posts to App.sessionLiveData and deletes the source. It
 * then logs the finish event and points the download object and a new NotificationHelper at the
 * mp3 before completeDownload. Code 255 completes without analytics; other codes log an error
 * event and complete. Checked exceptions leave run unchanged through rethrow.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.notification.NotificationHelper;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.service.DownloadService;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

import com.arthenica.mobileffmpeg.FFmpeg;

import kotlin.io.FilesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MediaConversionTask implements Runnable {
    public final File file;
    public final Context context;
    public final BackgroundRunner.FileOperationListener listener;

    @Override
    public final void run() {
        try {
            String path = file.getPath();
            String dir = StringsKt.replace(path, Intrinsics.stringPlus("/", file.getName()), "", false);
            String name = file.getName();
            String filename = StringsKt.replace(name, Intrinsics.stringPlus(".", FilesKt.getExtension(file).toLowerCase(Locale.ROOT)), "", false);
            // Example: "/sdcard/DownloadHelper/song.webm" gives outFile "song" and the output path
            // "/sdcard/DownloadHelper/song_<millis>.mp3".
            String outFile = StringsKt.replace(filename, Intrinsics.stringPlus(".", FilesKt.getExtension(file).toLowerCase(Locale.ROOT)), "", false);
            String fileToConvert = dir + "/" + file.getName();
            StringBuilder sb = new StringBuilder();
            sb.append(outFile);
            sb.append("_");
            sb.append(System.currentTimeMillis());
            String mp3FileName = sb.toString();
            String mp3FilePath = dir + "/" + mp3FileName + ".mp3";
            int conversionResult = FFmpeg.execute(new String[] {"-i", fileToConvert, "-acodec", "libmp3lame", mp3FilePath});
            if (conversionResult == 0) {
                String uri = Intrinsics.stringPlus("file://", mp3FilePath);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse(uri));
                context.sendBroadcast(intent);
                App.sessionLiveData.postValue(Unit.INSTANCE);
                // Deletion falls back twice: first through the canonical path, which resolves
                // links and relative parts, then by bare name through Context.deleteFile, which
                // looks only in the app's private files folder.
                file.delete();
                if (file.exists()) {
                    file.getCanonicalFile().delete();
                    if (file.exists()) {
                        context.getApplicationContext().deleteFile(file.getName());
                    }
                }
                ((DownloadService) listener).analytics.trackEvent(R.string.event_app_download_mp3_finish, Collections.emptyMap());
                // The completion notification, its tap intent and the finished broadcast name the mp3.
                DownloadService service = (DownloadService) listener;
                service.downloadObject.title = mp3FileName + ".mp3";
                service.downloadObject.name = "mp3";
                service.notificationHelper = new NotificationHelper(service, service.downloadObject, service.downloadObject.title);
                ((DownloadService) listener).completeDownload();
                return;
            } else if (conversionResult == 255) {
                Log.e("ffmpeg", "Command execution cancelled by user");
                ((DownloadService) listener).completeDownload();
                return;
            }
            Log.e("FFmpeg", "Command execution failed with rc=" + conversionResult + " and the output below");

            ((DownloadService) listener).analytics.trackEvent(R.string.event_app_download_mp3_error, Collections.emptyMap());
            ((DownloadService) listener).completeDownload();
        } catch (Throwable throwable) {
            // rethrow never returns; writing throw tells the compiler that run ends here.
            throw rethrow(throwable);
        }
    }

    public MediaConversionTask(File file, Context context, BackgroundRunner.FileOperationListener listener) {
        this.file = file;
        this.context = context;
        this.listener = listener;
    }

    // Rethrows any exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing at run time, and an IOException from
        // getCanonicalFile leaves run as is even though run can't declare it.
        throw (T) thrown;
    }
}
