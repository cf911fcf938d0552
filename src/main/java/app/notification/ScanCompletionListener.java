package app.notification;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Objects;

/**
 * Runs when the task finishes, and only acts when the task succeeded.
 */
public final class ScanCompletionListener implements OnCompleteListener {

    public final NotificationScheduler scanHelper;

    public final boolean fromCache;

    public final FirebaseRemoteConfig session;

    public final Context context;

    public final int requestCode;

    public ScanCompletionListener(NotificationScheduler scanHelper, boolean needNotify, FirebaseRemoteConfig session, Context context, int requestCode) {
        this.scanHelper = scanHelper;
        // The constructor argument is called needNotify, but it is kept as fromCache.
        this.fromCache = needNotify;
        this.session = session;
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public final void onComplete(Task task) {
        NotificationScheduler scanHelper = this.scanHelper;
        boolean fromCache = this.fromCache;
        FirebaseRemoteConfig session = this.session;
        Context context = this.context;
        int requestCode = this.requestCode;
        Objects.requireNonNull(scanHelper);
        if (task.isSuccessful()) {
            // When the flag is false, the session is activated before the messages are read and
            // scheduled; otherwise the message for requestCode is shown.
            if (!fromCache) {
                session.activate();
                scanHelper.scheduleRetention(context, scanHelper.getMessages(session, context));
                return;
            }
            scanHelper.getMessageForState(context, requestCode, session);
        }
    }
}
