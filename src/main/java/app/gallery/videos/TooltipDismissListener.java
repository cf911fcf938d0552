/*
 * Hides the fragment's tooltip on tap and clears the App's firstTimeInStorage flag. The menu
 * listeners check that flag before opening the popup menu; once it is cleared, taps and long
 * presses open the menu.
 */
package app.gallery.videos;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.example.savefromNew.App;

import kotlin.jvm.internal.Intrinsics;

public final class TooltipDismissListener implements View.OnClickListener {
    public final ConverterFragment fragment;

    public TooltipDismissListener(ConverterFragment converterFragment) {
        this.fragment = converterFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        View rlTooltip = fragment.getBinding().rlTooltip;
        Intrinsics.checkNotNullExpressionValue(rlTooltip, "binding.rlTooltip");
        rlTooltip.setVisibility(View.GONE);
        Activity activity = fragment.getActivity();
        App app = null;
        // A detached fragment has no activity, and a non-App application fails the instanceof
        // check. In either case the tooltip is still hidden, but the flag stays set.
        Application application = activity == null ? null : activity.getApplication();
        if (application instanceof App) {
            app = (App) application;
        }
        if (app != null) {
            app.firstTimeInStorage = false;
        }
    }
}
