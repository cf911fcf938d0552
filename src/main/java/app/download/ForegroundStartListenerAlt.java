package app.download;

import com.example.savefromNew.common.service.DownloadService;

public final class ForegroundStartListenerAlt implements c.f.f {
    public final DownloadService service;

    @Override
    public final void a() {
        DownloadService downloadService = this.service;
        downloadService.startForeground(2355, downloadService.notificationHelper.createProgressNotification());
    }

    public ForegroundStartListenerAlt(DownloadService service2) {
        this.service = service2;
    }
}
