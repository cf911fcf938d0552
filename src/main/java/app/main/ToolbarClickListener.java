/*
 * On a tap, calls the activity's onTabChanged, the same action the other tab-change listener
 * triggers.
 */
package app.main;

import android.view.View;

import com.example.savefromNew.main.MainActivity;

public final class ToolbarClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ToolbarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onTabChanged();
    }
}
