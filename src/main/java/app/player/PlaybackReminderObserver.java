/*
 * Reacts to each new title of the playing item by showing it in the video or audio title view,
 * then replacing any pending reminder for that file name. It looks up the stored
 * FileLocalNotification through the Koin-provided Database, cancels its alarm and deletes the row,
 * and if no row for the name is left, inserts a new one and hands it to NotificationScheduler.
 */
package app.player;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.player.VideoPlayerActivity;

import app.download.notification.FileLocalNotification;
import app.download.notification.FileNotificationStore;
import app.notification.NotificationScheduler;
import androidx.lifecycle.Observer;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

public final class PlaybackReminderObserver implements Observer {
    public final VideoPlayerActivity activity;
    /**
     * The same value is used for every title this observer receives; nothing here compares it with
     * the current time.
     */
    public final long triggerTime;

    public PlaybackReminderObserver(VideoPlayerActivity videoPlayerActivity, long triggerTime) {
        this.activity = videoPlayerActivity;
        this.triggerTime = triggerTime;
    }

    @Override
    public final void onChanged(Object value) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // The LiveData value is cast to String; a null title still reaches the title views but
        // then fails at checkNotNull before any database lookup.
        String title = (String) value;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
        // A missing viewModel throws instead of continuing with a null model.
        if (playerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        } else if (playerViewModel.isVideo) {
            videoPlayerActivity.getBinding().tvVideoTitle.setText(title);
            View collapseView = videoPlayerActivity.getBinding().ivCollapsePlayer;
            Intrinsics.checkNotNullExpressionValue(collapseView, "binding.ivCollapsePlayer");
            // The collapse control is hidden in video mode.
            collapseView.setVisibility(View.GONE);
        } else {
            videoPlayerActivity.getBinding().tvAudioTitle.setText(title);
        }
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "context");
        Intrinsics.checkNotNullParameter(Database.class, "clazz");
        Intrinsics.checkNotNullParameter(Database.class, "$this$kotlin");
        // Database is resolved from Koin's global context; if Koin has not been started this
        // throws IllegalStateException after the title is already on screen.
        KClass databaseClass = Reflection.getOrCreateKotlinClass(Database.class);
        Koin koin = GlobalContext.INSTANCE.getOrNull();
        if (koin == null) {
            throw new IllegalStateException("KoinApplication has not been started".toString());
        }
        Intrinsics.checkNotNullParameter(databaseClass, "clazz");
        FileNotificationStore historyDao = ((Database) koin.get(databaseClass, null, null)).getHistoryDao();
        Intrinsics.checkNotNull(title);
        FileLocalNotification notification = historyDao.findByFileName(title);
        if (notification != null) {
            // The stored mId serves as the request code; AlarmManager.cancel removes an alarm
            // whose PendingIntent has the same request code and an equal intent for
            // LocalNotificationBroadcastReceiver.
            int notificationId = notification.mId;
            ((AlarmManager) videoPlayerActivity.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(videoPlayerActivity, notificationId, new Intent(videoPlayerActivity, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
            // Deleting the row here is what lets the check below insert a fresh one for the same
            // file name.
            historyDao.remove(notification);
        }
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "context");
        Intrinsics.checkNotNullParameter(Database.class, "clazz");
        Intrinsics.checkNotNullParameter(Database.class, "$this$kotlin");
        KClass databaseClassForInsert = Reflection.getOrCreateKotlinClass(Database.class);
        Koin koinForInsert = GlobalContext.INSTANCE.getOrNull();
        if (koinForInsert == null) {
            throw new IllegalStateException("KoinApplication has not been started".toString());
        }
        Intrinsics.checkNotNullParameter(databaseClassForInsert, "clazz");
        FileNotificationStore historyDaoForInsert = ((Database) koinForInsert.get(databaseClassForInsert, null, null)).getHistoryDao();
        // Usually true after the removal above; if another row with this file name still exists,
        // nothing new is stored or scheduled.
        if (historyDaoForInsert.findByFileName(title) == null) {
            // nextInt spans the whole int range, negatives and zero included, and can repeat a
            // code already in use.
            int requestCode = new Random().nextInt();
            historyDaoForInsert.insert(new FileLocalNotification(title, 9462, requestCode, this.triggerTime));
            NotificationScheduler scheduler = new NotificationScheduler(videoPlayerActivity, requestCode);
            // The scheduler was built with the same random requestCode that was stored in the new
            // row; true and 9462 are passed through as given.
            scheduler.showOrScheduleNotification(scheduler.context, true, 9462, title, this.triggerTime);
        }
    }
}
