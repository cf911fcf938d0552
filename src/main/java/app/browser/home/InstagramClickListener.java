/*
 * Sends a click on the Instagram link view to the home presenter. The presenter uses the view's id
 * to choose which social link to open.
 */
package app.browser.home;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class InstagramClickListener implements View.OnClickListener {

    public final HomeFragment homeFragment;

    public InstagramClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        HomeFragment fragment = this.homeFragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getPresenter().openSocialLink(v.getId());
    }
}
