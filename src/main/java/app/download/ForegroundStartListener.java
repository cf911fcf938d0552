package app.download;

import com.downloader.OnStartOrResumeListener;
import com.example.savefromNew.common.service.DownloadService;

public final class ForegroundStartListener implements OnStartOrResumeListener {
    public final DownloadService service;

    @Override
    public final void onStartOrResume() {
        service.startForeground(2355, service.notificationHelper.createProgressNotification());
    }

    public ForegroundStartListener(DownloadService service) {
        this.service = service;
    }
}
