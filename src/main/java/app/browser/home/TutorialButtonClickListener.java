/*
 * Opens the tutorial from the home screen's tutorial button, but only when the presenter's
 * isClickAllowed() permits it.
 */
package app.browser.home;

import android.view.View;

import com.example.savefromNew.browser.home.HomePresenter;

import kotlin.jvm.internal.Intrinsics;

public final class TutorialButtonClickListener implements View.OnClickListener {

    public final HomeFragment homeFragment;

    public TutorialButtonClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        HomeFragment fragment = this.homeFragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        HomePresenter presenter = fragment.getPresenter();
        // When the check fails, the click is dropped with no feedback.
        if (presenter.isClickAllowed()) {
            presenter.getViewState().showTutorial();
        }
    }
}
