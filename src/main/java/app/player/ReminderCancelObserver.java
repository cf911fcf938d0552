/*
 * Shows each new title of the playing item, then removes any pending reminder stored for that file
 * name. It finds the FileLocalNotification through the Koin-provided Database, cancels its alarm
 * and deletes the row. It matches the first half of PlaybackReminderObserver but never schedules a
 * new reminder.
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
import androidx.lifecycle.Observer;


import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

public final class ReminderCancelObserver implements Observer {
    public final VideoPlayerActivity activity;

    public ReminderCancelObserver(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onChanged(Object value) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // The LiveData value is cast to String; a null title is still set on the title views but
        // then fails at checkNotNull before the lookup.
        String title = (String) value;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
        if (playerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        } else if (playerViewModel.isVideo) {
            // In video mode the collapse control is hidden; in audio mode only the audio title is
            // set, with no cover lookup as in PlayerTitleObserver.
            videoPlayerActivity.getBinding().tvVideoTitle.setText(title);
            View collapseView = videoPlayerActivity.getBinding().ivCollapsePlayer;
            Intrinsics.checkNotNullExpressionValue(collapseView, "binding.ivCollapsePlayer");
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
        // With no row for this name nothing is cancelled and the database stays unchanged.
        FileLocalNotification notification = historyDao.findByFileName(title);
        if (notification != null) {
            // mId is the request code of the broadcast PendingIntent; AlarmManager.cancel matches
            // only an alarm set with that code and an equal intent for
            // LocalNotificationBroadcastReceiver.
            int notificationId = notification.mId;
            ((AlarmManager) videoPlayerActivity.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(videoPlayerActivity, notificationId, new Intent(videoPlayerActivity, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
            // The row goes after its alarm is cancelled, so a later lookup for this name finds
            // nothing unless another row shares it.
            historyDao.remove(notification);
        }
    }
}
