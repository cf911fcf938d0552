package app.download;

import com.downloader.OnCancelListener;
import com.example.savefromNew.common.service.DownloadService;

public final class StopListener implements OnCancelListener {
    public final DownloadService service;

    @Override
    public final void onCancel() {
        DownloadService downloadService = this.service;
        downloadService.notificationHelper.cancelNotification(downloadService.notificationManager);
        downloadService.stopForeground(true);
        downloadService.stopSelf();
    }

    public StopListener(DownloadService service2) {
        this.service = service2;
    }
}
