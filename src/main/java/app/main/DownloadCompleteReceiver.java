package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.download.callbacks.ProcessingFilesFragment;
import app.download.notification.FileLocalNotification;
import app.download.notification.FileNotificationStore;
import app.notification.NotificationScheduler;

import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.main.MainActivity;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

/**
 * Handles a finished download: reports 100 percent, records a notification once per file name,
 * bumps the badge and starts the next queued download.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public DownloadCompleteReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No null check: an intent without a download object throws here.
        DownloadObject downloadObj = intent.getParcelableExtra("download_object");
        ((ProcessingFilesFragment) activity.progressListener).updateProgress(100, downloadObj.title, downloadObj.isNoAudio, downloadObj.name, intent.getLongExtra("file_lenght", 0), intent.getLongExtra("file_download_time", 1), downloadObj);

        MainActivity mainActivity = activity;
        DownloadObject downloadObject = downloadObj;

        Intrinsics.checkNotNullParameter(mainActivity, "context");
        KClass<Database> databaseClass = Reflection.getOrCreateKotlinClass(Database.class);
        // The database comes from the Koin container, which must be started before any broadcast
        // arrives; GlobalContext.get() throws "KoinApplication has not been started" otherwise.
        Koin koinApplication = GlobalContext.INSTANCE.get();
        Database database = (Database) koinApplication.get(databaseClass, null, null);
        String mFileName = downloadObject.title;

        FileNotificationStore historyDao = database.getHistoryDao();

        // A file name already in history gets no new notification, so repeated broadcasts do not
        // duplicate it.
        if (mFileName != null && historyDao.findByFileName(mFileName) == null) {
            // Random ids may collide with existing notification ids.
            int mID0L = new Random().nextInt();
            int mIconID = 66352;
            long duration = 1;
            FileLocalNotification fileLocalNotification = new FileLocalNotification(mFileName, mIconID, mID0L, duration);
            historyDao.insert(fileLocalNotification);

            NotificationScheduler notificationScheduler = new NotificationScheduler(mainActivity, mID0L);
            notificationScheduler.showOrScheduleNotification(notificationScheduler.context, true, mIconID, mFileName, duration);
        }

        activity.incrementFinishedBadge();
        // The badge is incremented before the next download starts, once per broadcast.
        activity.startNextDownload();
    }
}
