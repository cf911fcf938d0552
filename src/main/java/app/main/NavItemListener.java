package app.main;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.browser.home.HomeFragment;

import com.example.savefromNew.R;
import com.example.savefromNew.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Collections;

/**
 * Holds the activity for bottom navigation item selection. It returns true (the item becomes
 * selected) only after a root screen has been shown, and false for every other outcome.
 */
public final class NavItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public NavItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            MainActivity mActivity = activity;
            boolean isRoot = false;

            FragmentTransaction fragmentTransaction;
            FragmentManager fragmentManager;
            // Ignore clicks that come less than 100 ms after the previous one
            if (System.currentTimeMillis() - mActivity.lastActionTime >= 100L) {
                // The time is stored only for accepted clicks. With the last accepted click at
                // 1000 ms, a click at 1050 ms is dropped and one at 1100 ms passes.
                mActivity.lastActionTime = System.currentTimeMillis();
                switch (item.getItemId()) {
                    case R.id.navigation_browser:

                        FragmentNavigator.showFragmentByTag(mActivity.getSupportFragmentManager(), "home_tag");
                        mActivity.eventLogger.trackEvent(R.string.event_app_click_browser, Collections.emptyMap());

                        isRoot = true;
                        break;

                    case R.id.navigation_downloads:
                        // Update queue
                        Bundle errorBundle = new Bundle();
                        // The queue is set as arguments before the transaction runs, so the
                        // fragment is given the current list.
                        errorBundle.putParcelableArrayList("extra_download_queue", mActivity.downloadQueue);
                        mActivity.queuePresenter.setArguments(errorBundle);

                        fragmentManager = mActivity.getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        Fragment homeFragment = mActivity.getSupportFragmentManager().findFragmentByTag("home_tag");
                        if (homeFragment != null) {
                            fragmentTransaction.hide(homeFragment);
                        }
                        Fragment categoriesFragment = mActivity.getSupportFragmentManager().findFragmentByTag("categories_tag");
                        if (categoriesFragment != null) {
                            fragmentTransaction.remove(categoriesFragment);
                        }
                        Fragment downloadsFragment = mActivity.getSupportFragmentManager().findFragmentByTag("downloads_tag");
                        if (downloadsFragment != null) {
                            fragmentTransaction.remove(downloadsFragment);
                        }
                        // The fragment is added under "downloads_tag" so the next visit finds it
                        // by that same tag.
                        fragmentTransaction.add(R.id.fl_fragment_container, mActivity.queuePresenter, "downloads_tag");
                        fragmentTransaction.commit();

                        isRoot = true;
                        break;

                    case R.id.navigation_storage:

                        // Close the tutorial if it is showing
                        HomeFragment mediaTabsFragment = (HomeFragment) mActivity.getSupportFragmentManager().findFragmentByTag("home_tag");
                        if (mediaTabsFragment != null) {
                            if (mediaTabsFragment.getChildFragmentManager().findFragmentByTag("TURORIAL_TAG") != null) {
                                mediaTabsFragment.getChildFragmentManager().popBackStack();
                            }
                        }

                        // Check for permissions WRITE_EXTERNAL_STORAGE
                        if (ContextCompat.checkSelfPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 2);
                            // isRoot stays false, so the method returns false and the storage
                            // screen is not shown. Request code 2 marks this permission request.
                            break; // Don't trigger the isRoot change
                        }

                        FragmentNavigator.showFragmentByTag(mActivity.getSupportFragmentManager(), "categories_tag");
                        mActivity.eventLogger.trackEvent(R.string.event_app_click_storage, Collections.emptyMap());
                        mActivity.onSelectionCleared();
                        isRoot = true;
                        break;
                }
            }

            // Debounced clicks and unknown item ids also leave isRoot false.
            if(!isRoot) {
                return( false );
            }

        return( true);
    }
}
