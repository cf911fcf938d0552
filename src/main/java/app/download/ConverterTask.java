/*
 * Converts the first queued item in App.fileManagerItems to an mp3 beside it with FFmpeg, then
 * moves the queue on. Success removes the item, asks the media scanner to index the new file and
 * posts to App.sessionLiveData. Any other code except 255 also removes the item and posts, but
 * skips the scan. After either, an empty queue stops the ConverterService and a non-empty one
 * starts its worker again for the next item. Code 255 returns with the item still queued and the
 * service left running.
 */
package app.download;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.example.savefromNew.App;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.service.ConverterService;

import java.util.Locale;

import com.arthenica.mobileffmpeg.FFmpeg;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ConverterTask implements Runnable {
    public final ConverterService converterService;

    @Override
    public final void run() {
        // CollectionsKt.first throws NoSuchElementException on an empty list, so the queue must
        // hold an item when the task runs.
        final FileManagerItem file = CollectionsKt.first(App.fileManagerItems);
        String path = file.getPath();
        String dir = StringsKt.replace(path, Intrinsics.stringPlus("/", file.getName()), "", false);
        String name = file.getName();
        String extension = file.getExtension();
        // Example: "/sdcard/Movies/clip.mp4" with extension "mp4" gives dir "/sdcard/Movies" and
        // outFile "clip". The match is case sensitive, so a name ending ".MP4" keeps that suffix
        // in outFile.
        String filename = StringsKt.replace(name, Intrinsics.stringPlus(".", extension.toLowerCase(Locale.ROOT)), "", false);
        String extension2 = file.getExtension();
        String outFile = StringsKt.replace(filename, Intrinsics.stringPlus(".", extension2.toLowerCase(Locale.ROOT)), "", false);
        String fileToConvert = dir + "/" + file.getName();
        // The millisecond suffix keeps repeated conversions of one file from colliding, giving
        // names like clip_<millis>.mp3.
        String mp3FileName = outFile + "_" + System.currentTimeMillis();
        String mp3FilePath = dir + "/" + mp3FileName + ".mp3";
        int conversionResult = FFmpeg.execute(new String[] {"-i", fileToConvert, "-acodec", "libmp3lame", mp3FilePath});
        if (conversionResult == 0) {
            App.fileManagerItems.remove(file);
            String uri = Intrinsics.stringPlus("file://", mp3FilePath);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse(uri));
            converterService.sendBroadcast(intent);
            App.sessionLiveData.postValue(Unit.INSTANCE);
            if (App.fileManagerItems.isEmpty()) {
                converterService.stopSelf();
                return;
            } else {
                converterService.startWorker();
                return;
            }
        } else if (conversionResult == 255) {
            Log.e("ffmpeg", "Command execution cancelled by user");
            return;
        }
        Log.e("FFmpeg", "Command execution failed with rc=" + conversionResult + " and the output below");

        App.fileManagerItems.remove(file);
        App.sessionLiveData.postValue(Unit.INSTANCE);
        if (App.fileManagerItems.isEmpty()) {
            converterService.stopSelf();
        } else {
            converterService.startWorker();
        }
    }

    public ConverterTask(ConverterService converterService) {
        this.converterService = converterService;
    }
}
