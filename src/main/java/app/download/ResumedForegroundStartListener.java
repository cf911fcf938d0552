package app.download;

import com.downloader.OnStartOrResumeListener;
import com.example.savefromNew.common.service.DownloadService;

public final class ResumedForegroundStartListener implements OnStartOrResumeListener {
    public final DownloadService service;

    @Override
    public final void onStartOrResume() {
        DownloadService downloadService = this.service;
        downloadService.startForeground(2355, downloadService.notificationHelper.createProgressNotification());
    }

    public ResumedForegroundStartListener(DownloadService service2) {
        this.service = service2;
    }
}
