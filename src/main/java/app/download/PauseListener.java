package app.download;

import com.downloader.OnPauseListener;
import com.example.savefromNew.common.service.DownloadService;

public final class PauseListener implements OnPauseListener {
    public final DownloadService service;

    @Override
    public final void onPause() {
        DownloadService downloadService = this.service;
        downloadService.notificationHelper.cancelNotification(downloadService.notificationManager);
        downloadService.stopForeground(true);
        downloadService.stopSelf();
    }

    public PauseListener(DownloadService service2) {
        this.service = service2;
    }
}
