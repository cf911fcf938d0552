package app.notification;

import android.content.Context;

import c.i.b.d.k.c_2;
import c.i.b.d.k.g_2;
import c.i.d.x.j_2;

import java.util.Objects;

/**
 * Runs when the task finishes, and only acts when the task succeeded.
 */
public final class ScanCompletionListener implements c_2 {

    public final NotificationScheduler scanHelper;

    public final boolean fromCache;

    public final j_2 session;

    public final Context context;

    public final int requestCode;

    public ScanCompletionListener(NotificationScheduler scanHelper, boolean needNotify, j_2 session, Context context, int requestCode) {
        this.scanHelper = scanHelper;
        // The constructor argument is called needNotify, but it is kept as fromCache.
        this.fromCache = needNotify;
        this.session = session;
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public final void a(g_2 task) {
        NotificationScheduler scanHelper = this.scanHelper;
        boolean fromCache = this.fromCache;
        j_2 session = this.session;
        Context context = this.context;
        int requestCode = this.requestCode;
        Objects.requireNonNull(scanHelper);
        if (task.m()) {
            // When the flag is false, the session's b is called before the messages are read and
            // scheduled; otherwise the message for requestCode is shown.
            if (!fromCache) {
                session.b();
                scanHelper.scheduleRetention(context, scanHelper.getMessages(session, context));
                return;
            }
            scanHelper.getMessageForState(context, requestCode, session);
        }
    }
}
