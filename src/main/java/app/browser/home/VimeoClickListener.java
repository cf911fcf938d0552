/*
 * Sends a click on the Vimeo link view to the home presenter. The view's id picks which social
 * link the presenter opens.
 */
package app.browser.home;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class VimeoClickListener implements View.OnClickListener {

    public final HomeFragment homeFragment;

    public VimeoClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        HomeFragment fragment = this.homeFragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getPresenter().openSocialLink(v.getId());
    }
}
