/*
 * Adds the system window insets to a view's padding whenever insets are applied, putting the left
 * and right insets on the start or end side by layout direction so that content clears the system
 * bars.
 */
package app.main;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.ViewUtils;

public class BottomNavigationInsetsListener implements ViewUtils.OnApplyWindowInsetsListener {

    public BottomNavigationInsetsListener(BottomNavigationView view) {

    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        // Add the bottom inset to the bottom padding
        initialPadding.bottom += insets.getSystemWindowInsetBottom();
        // Left and right insets go to start and end by layout direction
        boolean rtl = v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int start = insets.getSystemWindowInsetLeft(), end = insets.getSystemWindowInsetRight();
        // In RTL the start edge is on the right, so a left inset of 10 and a right inset of 0 add
        // 0 to start and 10 to end.
        initialPadding.start += rtl ? end : start;
        initialPadding.end += rtl ? start : end;
        // Update view
        v.setPaddingRelative(
                initialPadding.start,
                initialPadding.top,
                initialPadding.end,
                initialPadding.bottom);

        return insets;
    }
}
