package app.browser.home;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Routes a click to the presenter by view id, with the same behaviour as the Vimeo listener.
 */
public final class TwitterClickListener implements View.OnClickListener {

    public final HomeFragment homeFragment;

    /**
     * Keeps the fragment reachable for as long as the view holds this listener.
     */
    public TwitterClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View v) {
        HomeFragment fragment = this.homeFragment;
        // Throws when constructed with a null fragment, before the presenter is reached.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Views sharing this listener are told apart only by their ids.
        fragment.getPresenter().openSocialLink(v.getId());
    }
}
