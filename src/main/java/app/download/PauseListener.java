package app.download;

import com.downloader.OnPauseListener;
import com.example.savefromNew.common.service.DownloadService;

/**
 * A paused download ends the service as a cancel does. Foreground is dropped, the progress
 * notification removed and the service stopped.
 */
public final class PauseListener implements OnPauseListener {
    public final DownloadService downloadService;

    @Override
    public final void onPause() {
        // Foreground ends first: removing its notification afterwards would take the canceled one (same id).
        downloadService.stopForeground(true);
        downloadService.notificationHelper.cancelNotification(downloadService.notificationManager);
        downloadService.stopSelf();
    }

    public PauseListener(DownloadService downloadService) {
        this.downloadService = downloadService;
    }
}
