/*
 * Handles taps on the bottom navigation bar for the browser, downloads and storage tabs. Taps
 * within 100 ms of the last accepted tap are dropped, and only accepted taps move
 * activity.lastActionTime. Browser and storage bring up fragments by tag through
 * FragmentNavigator, while downloads rebuilds the queue screen from the activity's current
 * downloadQueue each time. Storage first closes a tutorial child fragment on the home screen, and
 * it asks for storage permission when that permission is missing.
 */
package app.main;

import android.Manifest;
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

            // Stays false for dropped taps, unknown item ids and the permission path.
            boolean isRoot = false;

            FragmentTransaction fragmentTransaction;
            FragmentManager fragmentManager;
            // Ignore clicks that come less than 100 ms after the previous one
            if (System.currentTimeMillis() - activity.lastActionTime >= 100L) {
                // The window is measured from the last accepted tap: taps at 0, 60 and 120 ms
                // accept 0 and 120.
                activity.lastActionTime = System.currentTimeMillis();
                switch (item.getItemId()) {
                    case R.id.navigation_browser:

                        // This is the same home_tag fragment that the downloads branch hides.
                        FragmentNavigator.showFragmentByTag(activity.getSupportFragmentManager(), "home_tag");
                        activity.eventLogger.trackEvent(R.string.event_app_click_browser, Collections.emptyMap());

                        isRoot = true;
                        break;

                    case R.id.navigation_downloads:
                        // Update queue
                        Bundle queueArguments = new Bundle();
                        // The arguments carry the queue as it is at tap time, so each visit shows
                        // the current queue.
                        queueArguments.putParcelableArrayList("extra_download_queue", activity.downloadQueue);
                        activity.queuePresenter.setArguments(queueArguments);

                        fragmentManager = activity.getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        // Home is hidden rather than removed, so it keeps its state; the storage
                        // screen and any earlier queue screen are removed.
                        Fragment homeFragment = activity.getSupportFragmentManager().findFragmentByTag("home_tag");
                        if (homeFragment != null) {
                            fragmentTransaction.hide(homeFragment);
                        }
                        Fragment categoriesFragment = activity.getSupportFragmentManager().findFragmentByTag("categories_tag");
                        if (categoriesFragment != null) {
                            fragmentTransaction.remove(categoriesFragment);
                        }
                        Fragment downloadsFragment = activity.getSupportFragmentManager().findFragmentByTag("downloads_tag");
                        if (downloadsFragment != null) {
                            fragmentTransaction.remove(downloadsFragment);
                        }
                        // Adding queuePresenter under downloads_tag in the same transaction that
                        // removes the old one keeps a single fragment under that tag.
                        fragmentTransaction.add(R.id.fl_fragment_container, activity.queuePresenter, "downloads_tag");
                        fragmentTransaction.commit();

                        isRoot = true;
                        break;

                    case R.id.navigation_storage:

                        // Close the tutorial if it is showing
                        HomeFragment mediaTabsFragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home_tag");
                        if (mediaTabsFragment != null) {
                            // Pops only when the tutorial child is present, so the home back stack
                            // is otherwise left alone.
                            if (mediaTabsFragment.getChildFragmentManager().findFragmentByTag("TURORIAL_TAG") != null) {
                                mediaTabsFragment.getChildFragmentManager().popBackStack();
                            }
                        }

                        // Check for permissions WRITE_EXTERNAL_STORAGE
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                            // isRoot stays false, so the method returns false and the storage
                            // screen is not shown. Request code 2 marks this permission request.
                            break; // Don't trigger the isRoot change
                        }

                        FragmentNavigator.showFragmentByTag(activity.getSupportFragmentManager(), "categories_tag");
                        activity.eventLogger.trackEvent(R.string.event_app_click_storage, Collections.emptyMap());
                        // Runs after the storage screen is requested and clears any selection the
                        // activity held.
                        activity.onSelectionCleared();
                        isRoot = true;
                        break;
                }
            }

            if(!isRoot) {
                return false;
            }

        return true;
    }
}
