package app.download;

import com.downloader.OnCancelListener;
import com.example.savefromNew.common.service.DownloadService;

public final class ResumedStopListener implements OnCancelListener {
    public final DownloadService service;

    @Override
    public final void onCancel() {
        // Foreground ends first: removing its notification afterwards would take the canceled one (same id).
        service.stopForeground(true);
        service.notificationHelper.cancelNotification(service.notificationManager);
        service.stopSelf();
    }

    public ResumedStopListener(DownloadService service) {
        this.service = service;
    }
}
