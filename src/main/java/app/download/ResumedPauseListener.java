package app.download;

import com.downloader.OnPauseListener;
import com.example.savefromNew.common.service.DownloadService;

public final class ResumedPauseListener implements OnPauseListener {
    public final DownloadService downloadService;

    @Override
    public final void onPause() {
        // Foreground ends first: removing its notification afterwards would take the canceled one (same id).
        downloadService.stopForeground(true);
        downloadService.notificationHelper.cancelNotification(downloadService.notificationManager);
        // Pause is handled the same way as cancel: the service stops itself, not only its
        // notification.
        downloadService.stopSelf();
    }

    public ResumedPauseListener(DownloadService downloadService) {
        this.downloadService = downloadService;
    }
}
