package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.service.DownloadService;

import java.io.File;
import java.util.Locale;

import n.o.c.Intrinsics;

public final class MediaConversionTask implements Runnable {
    public final File file;
    public final Context context;
    public final BackgroundRunner.FileOperationListener listener;

    @Override
    public final void run() {
        try {
            File file = this.file;
            Context context = this.context;
            BackgroundRunner.FileOperationListener listener = this.listener;
            String path = file.getPath();
            String dir = n.u.f.l(path, Intrinsics.j("/", file.getName()), "", false, 4);
            String name = file.getName();
            String filename = n.u.f.l(name, Intrinsics.j(".", k.a.k.a.w(file).toLowerCase(Locale.ROOT)), "", false, 4);
            String outFile = n.u.f.l(filename, Intrinsics.j(".", k.a.k.a.w(file).toLowerCase(Locale.ROOT)), "", false, 4);
            String fileToConvert = dir + "/" + file.getName();
            StringBuilder sb = new StringBuilder();
            sb.append(outFile);
            sb.append("_");
            sb.append(System.currentTimeMillis());
            String mp3FileName = sb.toString();
            String mp3FilePath = dir + "/" + mp3FileName + ".mp3";
            int conversionResult = c.d.a.a.a("-i \"" + fileToConvert + "\" -acodec libmp3lame \"" + mp3FilePath + "\"");
            if (conversionResult == 0) {
                String uri = Intrinsics.j("file://", mp3FilePath);
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.parse(uri));
                context.sendBroadcast(intent);
                App.sessionLiveData.j(n.j_2.a);
                file.delete();
                if (file.exists()) {
                    file.getCanonicalFile().delete();
                    if (file.exists()) {
                        context.getApplicationContext().deleteFile(file.getName());
                    }
                }
                ((DownloadService) listener).analytics.logEvent(R.string.event_app_download_mp3_finish, n.l.g_2.o);
                ((DownloadService) listener).completeDownload();
                return;
            } else if (conversionResult == 255) {
                Log.e("ffmpeg", "Command execution cancelled by user");
                return;
            }
            Log.e("FFmpeg", "Command execution failed with rc=" + conversionResult + " and the output below");

            ((DownloadService) listener).analytics.logEvent(R.string.event_app_download_mp3_error, n.l.g_2.o);
            ((DownloadService) listener).completeDownload();
        } catch (Throwable throwable) {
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
        throw (T) thrown;
    }
}
