/*
 * Reacts to the end of a Firebase Remote Config fetch by scheduling notifications from the fetched
 * values. The scheduler, config, context and request code are captured at construction and only
 * read in onComplete.
 */
package app.notification;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Objects;

public final class FetchCompletionListener implements OnCompleteListener {

    public final NotificationScheduler scheduler;

    /**
     * Picks the branch in onComplete: false schedules the retention messages, and true handles the
     * single message for requestCode.
     */
    public final boolean isStateNotification;

    public final FirebaseRemoteConfig remoteConfig;

    public final Context context;

    /**
     * Read only on the state branch.
     */
    public final int requestCode;

    public FetchCompletionListener(NotificationScheduler scheduler, boolean isStateNotification, FirebaseRemoteConfig remoteConfig, Context context, int requestCode) {
        this.scheduler = scheduler;
        this.isStateNotification = isStateNotification;
        this.remoteConfig = remoteConfig;
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public final void onComplete(Task task) {
        Objects.requireNonNull(this.scheduler);
        // A failed fetch schedules nothing, and the task's error is not read.
        if (task.isSuccessful()) {
            // When the flag is false, the remote config is activated before the messages are read
            // and scheduled; otherwise the message for requestCode is read.
            if (!this.isStateNotification) {
                this.remoteConfig.activate();
                this.scheduler.scheduleRetention(this.context, this.scheduler.getMessages(this.remoteConfig, this.context));
                // Returning here keeps the state branch from also running.
                return;
            }
            this.scheduler.getMessageForState(this.context, this.requestCode, this.remoteConfig);
        }
    }
}
