package app.download;

import com.downloader.OnStartOrResumeListener;
import com.example.savefromNew.common.service.DownloadService;

public final class ResumedForegroundStartListener implements OnStartOrResumeListener {
    public final DownloadService service;

    @Override
    public final void onStartOrResume() {
        service.startForeground(2355, service.notificationHelper.createProgressNotification());
    }

    public ResumedForegroundStartListener(DownloadService service) {
        this.service = service;
    }
}
