package app.download;

import com.example.savefromNew.common.service.DownloadService;

public final class StopListenerAlt implements c.f.b {
    public final DownloadService service;

    @Override
    public final void a() {
        DownloadService downloadService = this.service;
        downloadService.notificationHelper.cancelNotification(downloadService.notificationManager);
        downloadService.stopForeground(true);
        downloadService.stopSelf();
    }

    public StopListenerAlt(DownloadService service2) {
        this.service = service2;
    }
}
