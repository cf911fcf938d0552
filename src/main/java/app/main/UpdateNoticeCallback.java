/*
 * Replaces the activity with the update notice screen and passes the invoked argument as
 * extra_url. The argument must be a String or null, or the cast throws ClassCastException.
 */
package app.main;

import android.content.Intent;

import com.example.savefromNew.main.MainActivity;
import com.example.savefromNew.update.notice.UpdateNoticeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UpdateNoticeCallback implements Function1<Object, Unit> {
    public final MainActivity activity;

    public UpdateNoticeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object o) {
        activity.finish();
        activity.startActivity(new Intent(activity, UpdateNoticeActivity.class).putExtra("extra_url", (String) o));
        return Unit.INSTANCE;
    }
}
