/*
 * Closes the tutorial on click by sending exit to the presenter's view state. The view state runs
 * it once on the attached view, or on the next view to attach.
 */
package app.browser.tutorial;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ExitClickListener implements View.OnClickListener {

    public final TutorialFragment tutorialFragment;

    public ExitClickListener(TutorialFragment tutorialFragment) {
        this.tutorialFragment = tutorialFragment;
    }

    @Override
    public final void onClick(View v) {
        TutorialFragment fragment = this.tutorialFragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getPresenter().getViewState().exit();
    }
}
