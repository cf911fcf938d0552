/*
 * On PRDownloader's start or resume callback for a resumed download, puts DownloadService in the
 * foreground under id 2355 with a fresh progress notification from its NotificationHelper.
 */
package app.download;

import com.downloader.OnStartOrResumeListener;
import com.example.savefromNew.common.service.DownloadService;

public final class ResumedForegroundStartListener implements OnStartOrResumeListener {
    public final DownloadService downloadService;

    @Override
    public final void onStartOrResume() {
        downloadService.startForeground(2355, downloadService.notificationHelper.createProgressNotification());
    }

    public ResumedForegroundStartListener(DownloadService downloadService) {
        this.downloadService = downloadService;
    }
}
