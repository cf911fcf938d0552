package app.download;

import com.downloader.OnPauseListener;
import com.example.savefromNew.common.service.DownloadService;

public final class ResumedPauseListener implements OnPauseListener {
    public final DownloadService service;

    @Override
    public final void onPause() {
        // Foreground ends first: removing its notification afterwards would take the canceled one (same id).
        service.stopForeground(true);
        service.notificationHelper.cancelNotification(service.notificationManager);
        service.stopSelf();
    }

    public ResumedPauseListener(DownloadService service) {
        this.service = service;
    }
}
