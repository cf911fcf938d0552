package app.download;

import com.downloader.OnPauseListener;
import com.example.savefromNew.common.service.DownloadService;

public final class ResumedPauseListener implements OnPauseListener {
    public final DownloadService service;

    @Override
    public final void onPause() {
        DownloadService downloadService = this.service;
        // Foreground ends first: removing its notification afterwards would take the canceled one (same id).
        downloadService.stopForeground(true);
        downloadService.notificationHelper.cancelNotification(downloadService.notificationManager);
        downloadService.stopSelf();
    }

    public ResumedPauseListener(DownloadService service2) {
        this.service = service2;
    }
}
