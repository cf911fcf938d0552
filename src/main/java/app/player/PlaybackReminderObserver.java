package app.player;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.player.VideoPlayerActivity;

import app.download.notification.FileLocalNotification;
import app.download.notification.FileNotificationStore;
import app.notification.NotificationScheduler;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

/**
 * On each title change, shows the title, then replaces any pending reminder for that file with a
 * fresh one at triggerTime.
 */
public final class PlaybackReminderObserver implements Observer {
    public final VideoPlayerActivity activity;
    public final long triggerTime;

    public PlaybackReminderObserver(VideoPlayerActivity videoPlayerActivity, long triggerTime) {
        this.activity = videoPlayerActivity;
        this.triggerTime = triggerTime;
    }

    @Override
    public final void onChanged(Object value) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        long time = this.triggerTime;
        // The observed value is assumed to be a String title; any other type throws
        // ClassCastException.
        String title = (String) value;
        KProperty<Object>[] properties = VideoPlayerActivity.bindingDelegates;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
        // A missing viewModel throws through Intrinsics.l instead of continuing with a null model.
        if (playerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        } else if (playerViewModel.isVideo) {
            videoPlayerActivity.getBinding().tvVideoTitle.setText(title);
            View collapseView = videoPlayerActivity.getBinding().ivCollapsePlayer;
            Intrinsics.checkNotNullExpressionValue(collapseView, "binding.ivCollapsePlayer");
            // Visibility 8 is View.GONE; the collapse control is hidden in video mode.
            collapseView.setVisibility(8);
        } else {
            videoPlayerActivity.getBinding().tvAudioTitle.setText(title);
        }
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "context");
        Intrinsics.checkNotNullParameter(Database.class, "clazz");
        Intrinsics.checkNotNullParameter(Database.class, "$this$kotlin");
        KClass databaseClass = Reflection.getOrCreateKotlinClass(Database.class);
        // Database comes from the Koin global context; using it before Koin starts throws
        // IllegalStateException.
        Koin koinApplication = GlobalContext.INSTANCE.getOrNull();
        if (koinApplication == null) {
            throw new IllegalStateException("KoinApplication has not been started".toString());
        }
        Intrinsics.checkNotNullParameter(databaseClass, "clazz");
        FileNotificationStore historyDao = ((Database) koinApplication.get(databaseClass, null, null)).getHistoryDao();
        // Throws if the title is null, since the lookup is keyed by file name.
        Intrinsics.checkNotNull(title);
        FileLocalNotification findByFileName = historyDao.findByFileName(title);
        if (findByFileName != null) {
            int notificationId = findByFileName.mId;
            HashMap hashMap = new HashMap();
            Object systemService = videoPlayerActivity.getSystemService("alarm");
            ((AlarmManager) systemService).cancel(PendingIntent.getBroadcast(videoPlayerActivity, notificationId, new Intent(videoPlayerActivity, LocalNotificationBroadcastReceiver.class), 134217728));
            // The stored row is removed after the alarm is cancelled, so a later lookup sees no
            // reminder.
            historyDao.remove(findByFileName);
        }
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "context");
        Intrinsics.checkNotNullParameter(Database.class, "clazz");
        Intrinsics.checkNotNullParameter(Database.class, "$this$kotlin");
        KClass databaseClass2 = Reflection.getOrCreateKotlinClass(Database.class);
        Koin koinApplication2 = GlobalContext.INSTANCE.getOrNull();
        if (koinApplication2 == null) {
            throw new IllegalStateException("KoinApplication has not been started".toString());
        }
        Intrinsics.checkNotNullParameter(databaseClass2, "clazz");
        FileNotificationStore historyDao2 = ((Database) koinApplication2.get(databaseClass2, null, null)).getHistoryDao();
        // After the removal above this lookup is normally empty, so a new reminder is stored and
        // scheduled.
        if (historyDao2.findByFileName(title) == null) {
            // The random int becomes the notification and alarm request id; collisions with other
            // entries are not checked.
            int nextInt = new Random().nextInt();
            historyDao2.insert(new FileLocalNotification(title, 9462, nextInt, time));
            NotificationScheduler scheduler = new NotificationScheduler(videoPlayerActivity, nextInt);
            scheduler.showOrScheduleNotification(scheduler.context, true, 9462, title, time);
        }
    }
}
