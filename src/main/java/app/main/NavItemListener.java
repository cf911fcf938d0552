package app.main;

import com.example.savefromNew.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the activity for bottom navigation item selection.
 */
public final class NavItemListener implements BottomNavigationView.b {
    public final MainActivity activity;

    public NavItemListener(MainActivity activity) {
        this.activity = activity;
    }

}
