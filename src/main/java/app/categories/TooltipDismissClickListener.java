/*
 * Hides the storage tooltip and clears the firstTimeInStorage flag on the App instance, so the
 * dismissal is recorded for the rest of the process.
 */
package app.categories;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.example.savefromNew.App;

import kotlin.jvm.internal.Intrinsics;

public final class TooltipDismissClickListener implements View.OnClickListener {
    public final CategoriesFragment fragment;

    public TooltipDismissClickListener(CategoriesFragment categoriesFragment) {
        this.fragment = categoriesFragment;
    }

    @Override
    public final void onClick(View view) {
        CategoriesFragment categoriesFragment = this.fragment;
        Intrinsics.checkNotNullParameter(categoriesFragment, "this$0");
        View rlTooltip = categoriesFragment.getBinding().rlTooltip;
        Intrinsics.checkNotNullExpressionValue(rlTooltip, "binding.rlTooltip");
        rlTooltip.setVisibility(View.GONE);
        // The activity can be absent once the fragment is detached, and the application may not be
        // an App. In either case the flag update is skipped, while the tooltip still hides.
        Activity activity = categoriesFragment.getActivity();
        App app = null;
        Application application = activity == null ? null : activity.getApplication();
        if (application instanceof App) {
            app = (App) application;
        }
        if (app != null) {
            app.firstTimeInStorage = false;
        }
    }
}
