/*
 * On a tap, calls the activity's onTabChanged; it holds no state beyond the activity.
 */
package app.main;

import android.view.View;

import com.example.savefromNew.main.MainActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onTabChanged();
    }
}
