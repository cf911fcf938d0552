/*
 * Sends a click on the YouTube link view to the home presenter, passing the view's id so the
 * matching social link opens.
 */
package app.browser.home;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class YoutubeClickListener implements View.OnClickListener {

    public final HomeFragment homeFragment;

    public YoutubeClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        HomeFragment fragment = this.homeFragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getPresenter().openSocialLink(v.getId());
    }
}
