package app.download;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.example.savefromNew.common.service.DownloadService;

public final class ProgressListener implements OnProgressListener {
    public final DownloadService service;

    @Override
    public final void onProgress(Progress progress) {
        int downloadedKb = ((int) progress.currentBytes) / 1024;
        if (service.stepStartTime != 0) {
            service.stepDuration = System.currentTimeMillis() - service.stepStartTime;
        }
        if (service.isFirstProgress) {
            service.notificationHelper.updateProgress(service.fileLength, 1, service.notificationManager);
            long filesize = service.fileLength;
            service.sendProgressBroadcast(1, filesize, service.downloadObject, service.estimateRemainingTime(filesize, service.downloadTime));
            service.isFirstProgress = false;
        }
        // update after every further 2 MB
        if (progress.currentBytes > service.stage * 2097152L) {
            service.stepStartTime = System.currentTimeMillis();
            service.notificationHelper.updateProgress(service.fileLength, downloadedKb, service.notificationManager);
            long filesize = service.fileLength;
            service.sendProgressBroadcast(downloadedKb, filesize, service.downloadObject, service.estimateRemainingTime(filesize, service.downloadTime));
            service.downloadTime = downloadedKb;
            service.stage++;
        }
    }

    public ProgressListener(DownloadService service) {
        this.service = service;
    }
}
