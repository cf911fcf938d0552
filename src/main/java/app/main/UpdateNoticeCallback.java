package app.main;

import android.content.Intent;

import com.example.savefromNew.main.MainActivity;
import com.example.savefromNew.update.notice.UpdateNoticeActivity;

/**
 * Finishes the main screen and opens the update notice, passing the URL received as the argument.
 */
public final class UpdateNoticeCallback implements n.o.b.l_2 {
    public final MainActivity activity;

    public UpdateNoticeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object i(Object o) {
        activity.finish();
        activity.startActivity(new Intent(activity, UpdateNoticeActivity.class).putExtra("extra_url", (String) o));
        return n.j_2.a;
    }
}
