/*
 * Handles a finished download in four steps. It reports 100 percent to the processing fragment,
 * then records a notification entry in the history store the first time a file name is seen and
 * shows or schedules that notification. Finally it increments the finished badge and starts the
 * next download. The database comes from Koin and progressListener is cast to
 * ProcessingFilesFragment, so both must be ready before the broadcast arrives.
 */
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

public class DownloadCompleteReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public DownloadCompleteReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast must carry a download_object extra; without it the next line throws
        // NullPointerException.
        DownloadObject downloadObj = intent.getParcelableExtra("download_object");
        ((ProcessingFilesFragment) activity.progressListener).updateProgress(100, downloadObj.title, downloadObj.isNoAudio, downloadObj.name, intent.getLongExtra("file_lenght", 0), intent.getLongExtra("file_download_time", 1), downloadObj);


        Intrinsics.checkNotNullParameter(activity, "context");
        KClass<Database> databaseClass = Reflection.getOrCreateKotlinClass(Database.class);
        // The database comes from the Koin container, which must be started before any broadcast
        // arrives; GlobalContext.get() throws "KoinApplication has not been started" otherwise.
        Koin koin = GlobalContext.INSTANCE.get();
        Database database = (Database) koin.get(databaseClass, null, null);
        String fileName = downloadObj.title;

        FileNotificationStore historyDao = database.getHistoryDao();

        // Looking the entry up by name keeps one history entry per file name, so a repeated name
        // skips both the insert and the notification.
        if (fileName != null && historyDao.findByFileName(fileName) == null) {
            // The same random id goes into the stored entry and the scheduler, which ties the two
            // together.
            int notificationId = new Random().nextInt();
            int iconId = 66352;
            long duration = 1;
            FileLocalNotification fileLocalNotification = new FileLocalNotification(fileName, iconId, notificationId, duration);
            historyDao.insert(fileLocalNotification);

            NotificationScheduler notificationScheduler = new NotificationScheduler(activity, notificationId);
            notificationScheduler.showOrScheduleNotification(notificationScheduler.context, true, iconId, fileName, duration);
        }

        activity.incrementFinishedBadge();
        // Runs last, so within this handler the next download starts only after this one has been
        // reported and recorded.
        activity.startNextDownload();
    }
}
