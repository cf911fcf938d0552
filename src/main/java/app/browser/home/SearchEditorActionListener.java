/*
 * Loads the search field's text as a URL through the home presenter when the user submits from the
 * keyboard.
 */
package app.browser.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final HomeFragment homeFragment;

    public SearchEditorActionListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        HomeFragment fragment = this.homeFragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Fires on an Enter key event or on the IME Done action. keyEvent is null when the action
        // does not come from an Enter key, so it is checked before use.
        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            CharSequence text = v.getText();
            fragment.getPresenter().loadUrl(text.toString());
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
