package app.download;

import com.downloader.OnCancelListener;
import com.example.savefromNew.common.service.DownloadService;

/**
 * A cancelled download drops the foreground, removes the progress notification and stops the
 * service.
 */
public final class StopListener implements OnCancelListener {
    public final DownloadService downloadService;

    @Override
    public final void onCancel() {
        // Foreground ends first: removing its notification afterwards would take the canceled one (same id).
        downloadService.stopForeground(true);
        downloadService.notificationHelper.cancelNotification(downloadService.notificationManager);
        downloadService.stopSelf();
    }

    public StopListener(DownloadService downloadService) {
        this.downloadService = downloadService;
    }
}
