package app.download;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.example.savefromNew.App;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.service.ConverterService;

import java.util.Locale;

import n.o.c.Intrinsics;

public final class ConverterTask implements Runnable {
    public final ConverterService service;

    @Override
    public final void run() {
        ConverterService converterService = this.service;
        final FileManagerItem file = n.l.c_2.d(App.fileManagerItems);
        String path = file.getPath();
        String dir = n.u.f.l(path, Intrinsics.j("/", file.getName()), "", false, 4);
        String name = file.getName();
        String extension = file.getExtension();
        String filename = n.u.f.l(name, Intrinsics.j(".", extension.toLowerCase(Locale.ROOT)), "", false, 4);
        String extension2 = file.getExtension();
        String outFile = n.u.f.l(filename, Intrinsics.j(".", extension2.toLowerCase(Locale.ROOT)), "", false, 4);
        String fileToConvert = dir + "/" + file.getName();
        String mp3FileName = outFile + "_" + System.currentTimeMillis();
        String mp3FilePath = dir + "/" + mp3FileName + ".mp3";
        int conversionResult = c.d.a.a.a("-i \"" + fileToConvert + "\" -acodec libmp3lame \"" + mp3FilePath + "\"");
        if (conversionResult == 0) {
            App.fileManagerItems.remove(file);
            String uri = Intrinsics.j("file://", mp3FilePath);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.parse(uri));
            converterService.sendBroadcast(intent);
            App.sessionLiveData.j(n.j_2.a);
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
        App.sessionLiveData.j(n.j_2.a);
        if (App.fileManagerItems.isEmpty()) {
            converterService.stopSelf();
        } else {
            converterService.startWorker();
        }
    }

    public ConverterTask(ConverterService service) {
        this.service = service;
    }
}
