/*
 * Handles toolbar menu clicks on the home screen. Only the settings item has an effect: it asks
 * the presenter's view state to show the settings dialog.
 */
package app.browser.home;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.example.savefromNew.R;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import com.example.savefromNew.browser.home.HomePresenter;

public final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    public final HomeFragment homeFragment;

    public MenuItemClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        HomeFragment fragment = this.homeFragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        HomePresenter presenter = fragment.getPresenter();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        Objects.requireNonNull(presenter);
        Intrinsics.checkNotNullParameter(it, "item");
        // Any other item id falls through with no action.
        if (it.getItemId() == R.id.action_settings) {
            presenter.getViewState().showSettingsDialog();
        }
        // Returns true for every item, so each click counts as consumed, including ids this
        // listener ignores.
        return true;
    }
}
