/*
 * Throttles PRDownloader progress for a fresh download: the first callback reports 1 KB, and after
 * that a report goes out each time the bytes pass the next 2 MB mark. Each report updates both the
 * notification and the progress broadcast against the header size in fileLength.
 */
package app.download;

import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.example.savefromNew.common.service.DownloadService;

public final class ProgressListener implements OnProgressListener {
    public final DownloadService downloadService;

    @Override
    public final void onProgress(Progress progress) {
        // currentBytes is cast to int before dividing, so past 2,147,483,647 bytes it wraps
        // negative.
        int downloadedKb = ((int) progress.currentBytes) / 1024;
        if (downloadService.stepStartTime != 0) {
            downloadService.stepDuration = System.currentTimeMillis() - downloadService.stepStartTime;
        }
        if (downloadService.isFirstProgress) {
            downloadService.notificationHelper.updateProgress(downloadService.fileLength, 1, downloadService.notificationManager);
            long filesize = downloadService.fileLength;
            downloadService.sendProgressBroadcast(1, filesize, downloadService.downloadObject, downloadService.estimateRemainingTime(filesize, downloadService.downloadTime));
            downloadService.isFirstProgress = false;
        }
        // update after every further 2 MB
        if (progress.currentBytes > downloadService.stage * 2097152L) {
            downloadService.stepStartTime = System.currentTimeMillis();
            downloadService.notificationHelper.updateProgress(downloadService.fileLength, downloadedKb, downloadService.notificationManager);
            long filesize = downloadService.fileLength;
            downloadService.sendProgressBroadcast(downloadedKb, filesize, downloadService.downloadObject, downloadService.estimateRemainingTime(filesize, downloadService.downloadTime));
            // Kept as the previous reported KB for the next remaining-time estimate.
            downloadService.downloadTime = downloadedKb;
            downloadService.stage++;
        }
    }

    public ProgressListener(DownloadService downloadService) {
        this.downloadService = downloadService;
    }
}
