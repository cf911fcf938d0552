/*
 * Routes a tap on its view to the activity's back handling, as if the system back button were
 * pressed.
 */
package app.main;

import android.view.View;

import com.example.savefromNew.main.MainActivity;

public final class BackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
