package app.download;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.example.savefromNew.common.service.DownloadService;

public final class ResumedProgressListener implements OnProgressListener {
    public final DownloadService service;

    @Override
    public final void onProgress(Progress progress) {
        DownloadService downloadService = this.service;
        int requestCode = (int) (progress.currentBytes / ((long) 1024));
        if (downloadService.elapsedTime != 0) {
            downloadService.chunkSize = System.currentTimeMillis() - downloadService.elapsedTime;
        }
        if (downloadService.isActive) {
            downloadService.notificationHelper.updateProgress((int) progress.totalBytes, 1, downloadService.notificationManager);
            long filesize = (long) ((int) progress.totalBytes);
            downloadService.sendProgressBroadcast(1, filesize, downloadService.downloadObject, downloadService.estimateRemainingTime(filesize, downloadService.downloadTime));
            downloadService.isActive = false;
        }
        // update after every further 2 MB
        if (progress.currentBytes > downloadService.stage * 2097152L) {
            downloadService.elapsedTime = System.currentTimeMillis();
            downloadService.notificationHelper.updateProgress((int) progress.totalBytes, requestCode, downloadService.notificationManager);
            long filesize2 = (long) ((int) progress.totalBytes);
            downloadService.sendProgressBroadcast(requestCode, filesize2, downloadService.downloadObject, downloadService.estimateRemainingTime(filesize2, downloadService.downloadTime));
            downloadService.downloadTime = requestCode;
            downloadService.stage++;
        }
    }

    public ResumedProgressListener(DownloadService service2) {
        this.service = service2;
    }
}
