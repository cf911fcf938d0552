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
import h.q.Observer;

import java.util.HashMap;
import java.util.Random;

import n.o.c.Intrinsics;
import n.o.c.Reflection;
import n.s.KClass;
import n.s.KProperty;
import s.b.b.KoinApplication;
import s.b.b.e.GlobalContext;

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
        Intrinsics.e(videoPlayerActivity, "this$0");
        PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
        // A missing viewModel throws through Intrinsics.l instead of continuing with a null model.
        if (playerViewModel == null) {
            Intrinsics.l("viewModel");
            throw null;
        } else if (playerViewModel.isVideo) {
            videoPlayerActivity.getBinding().tvVideoTitle.setText(title);
            View collapseView = videoPlayerActivity.getBinding().ivCollapsePlayer;
            Intrinsics.d(collapseView, "binding.ivCollapsePlayer");
            // Visibility 8 is View.GONE; the collapse control is hidden in video mode.
            collapseView.setVisibility(8);
        } else {
            videoPlayerActivity.getBinding().tvAudioTitle.setText(title);
        }
        Intrinsics.e(videoPlayerActivity, "context");
        Intrinsics.e(Database.class, "clazz");
        Intrinsics.e(Database.class, "$this$kotlin");
        KClass databaseClass = Reflection.a(Database.class);
        // Database comes from the Koin global context; using it before Koin starts throws
        // IllegalStateException.
        KoinApplication koinApplication = GlobalContext.b;
        if (koinApplication == null) {
            throw new IllegalStateException("KoinApplication has not been started".toString());
        }
        Intrinsics.e(databaseClass, "clazz");
        FileNotificationStore historyDao = ((Database) koinApplication.a_4.f.a(databaseClass, null, null)).getHistoryDao();
        // Throws if the title is null, since the lookup is keyed by file name.
        Intrinsics.c(title);
        FileLocalNotification findByFileName = historyDao.findByFileName(title);
        if (findByFileName != null) {
            int notificationId = findByFileName.id;
            HashMap hashMap = new HashMap();
            Object systemService = videoPlayerActivity.getSystemService("alarm");
            ((AlarmManager) systemService).cancel(PendingIntent.getBroadcast(videoPlayerActivity, notificationId, new Intent(videoPlayerActivity, LocalNotificationBroadcastReceiver.class), 134217728));
            // The stored row is removed after the alarm is cancelled, so a later lookup sees no
            // reminder.
            historyDao.remove(findByFileName);
        }
        Intrinsics.e(videoPlayerActivity, "context");
        Intrinsics.e(Database.class, "clazz");
        Intrinsics.e(Database.class, "$this$kotlin");
        KClass databaseClass2 = Reflection.a(Database.class);
        KoinApplication koinApplication2 = GlobalContext.b;
        if (koinApplication2 == null) {
            throw new IllegalStateException("KoinApplication has not been started".toString());
        }
        Intrinsics.e(databaseClass2, "clazz");
        FileNotificationStore historyDao2 = ((Database) koinApplication2.a_4.f.a(databaseClass2, null, null)).getHistoryDao();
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
