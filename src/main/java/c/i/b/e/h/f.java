package c.i.b.e.h;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.browser.home.HomeFragment;
import app.main.FragmentNavigator;
import app.main.NavItemListener;

import com.example.savefromNew.R;
import com.example.savefromNew.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Bottom bar menu callback. It returns false only after a root screen has been shown, and true for
 * every other outcome.
 */
public class f implements h.b.g.i.g_2.a {

    public final BottomNavigationView o;

    public f(BottomNavigationView navigationView) {
        this.o = navigationView;
    }

    @Override
    public boolean a(h.b.g.i.g_2 menu, MenuItem item) {

        // Reselecting the current item only notifies the reselection listener
        BottomNavigationView.a listener = o.u;
        // This applies only when a reselection listener is set. Without one, a repeat tap on the
        // selected item falls through to the normal handling below.
        if ((listener != null) && (item.getItemId() == o.getSelectedItemId())) {
            o.u.a(item);
            return (true);
        }

        BottomNavigationView.b selectedListener = o.t;
        if (selectedListener != null) {
            // The selection listener is cast to NavItemListener, so any other listener type set on
            // the view throws ClassCastException here.
            MainActivity mActivity = ((NavItemListener)selectedListener).activity;
            boolean isRoot = false;

            h.n.c.a fragmentTransaction;
            FragmentManager fragmentManager;
            // Ignore clicks that come less than 100 ms after the previous one
            if (System.currentTimeMillis() - mActivity.lastNavClickTime >= 100L) {
                // The time is stored only for accepted clicks. With the last accepted click at
                // 1000 ms, a click at 1050 ms is dropped and one at 1100 ms passes.
                mActivity.lastNavClickTime = System.currentTimeMillis();
                switch (item.getItemId()) {
                    case R.id.navigation_browser:

                        FragmentNavigator.showFragmentByTag(mActivity.getSupportFragmentManager(), "home_tag");
                        mActivity.eventLogger.logEvent(R.string.event_app_click_browser, n.l.g_2.o);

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
                        fragmentTransaction = new h.n.c.a(fragmentManager);
                        Fragment homeFragment = mActivity.getSupportFragmentManager().I("home_tag");
                        if (homeFragment != null) {
                            fragmentTransaction.p(homeFragment);
                        }
                        Fragment categoriesFragment = mActivity.getSupportFragmentManager().I("categories_tag");
                        if (categoriesFragment != null) {
                            fragmentTransaction.s(categoriesFragment);
                        }
                        Fragment downloadsFragment = mActivity.getSupportFragmentManager().I("downloads_tag");
                        if (downloadsFragment != null) {
                            fragmentTransaction.s(downloadsFragment);
                        }
                        // The fragment is added under "downloads_tag" so the next visit finds it
                        // by that same tag.
                        fragmentTransaction.g(R.id.fl_fragment_container, mActivity.queuePresenter, "downloads_tag", 1);
                        fragmentTransaction.d();

                        isRoot = true;
                        break;

                    case R.id.navigation_storage:

                        // Close the tutorial if it is showing
                        HomeFragment mediaTabsFragment = (HomeFragment) mActivity.getSupportFragmentManager().I("home_tag");
                        if (mediaTabsFragment != null) {
                            if (mediaTabsFragment.getChildFragmentManager().I("TURORIAL_TAG") != null) {
                                mediaTabsFragment.getChildFragmentManager().X();
                            }
                        }

                        // Check for permissions WRITE_EXTERNAL_STORAGE
                        if (h.j.d.a.a(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            h.j.c.a.d(mActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 2);
                            // isRoot stays false, so the method returns true and the storage
                            // screen is not shown. Request code 2 marks this permission request.
                            break; // Don't trigger the isRoot change
                        }

                        FragmentNavigator.showFragmentByTag(mActivity.getSupportFragmentManager(), "categories_tag");
                        mActivity.eventLogger.logEvent(R.string.event_app_click_storage, n.l.g_2.o);
                        mActivity.onSelectionCleared();
                        isRoot = true;
                        break;
                }
            }

            // Debounced clicks and unknown item ids also leave isRoot false.
            if(!isRoot) {
                return( true );
            }
        }

        return( false);
    }

    @Override
    public void b(h.b.g.i.g_2 menu) {

    }
}
