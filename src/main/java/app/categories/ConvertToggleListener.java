/*
 * Toggles convert mode on the categories screen, using the visibility of btnConvertToMp3 as the
 * mode flag. Turning the mode off hides that button, restores the convert icon, tells an added
 * ConverterFragment that the mode closed, and clears App.firstTimeInStorage. Turning it on shows
 * the button, switches to the close icon and, while firstTimeInStorage is still true, shows the
 * converter's own tooltip. Both paths need fragment.pagerAdapter set. Afterwards App.isScanning
 * mirrors the button's visibility, and the fragment's selection and button state are refreshed.
 */
package app.categories;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import app.ui.converter.ConverterPagerAdapter;
import app.gallery.videos.ConverterFragment;
import app.gallery.videos.TooltipDismissListener;

import com.example.savefromNew.App;
import com.example.savefromNew.R;

import kotlin.jvm.internal.Intrinsics;

public final class ConvertToggleListener implements View.OnClickListener {
    public final CategoriesFragment fragment;

    public ConvertToggleListener(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CategoriesFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        View rlTooltip = fragment.getBinding().rlTooltip;
        Intrinsics.checkNotNullExpressionValue(rlTooltip, "binding.rlTooltip");
        // The fragment's tooltip is hidden on every click, whichever way the mode turns.
        rlTooltip.setVisibility(View.GONE);
        View btnConvertToMp3 = fragment.getBinding().btnConvertToMp3;
        Intrinsics.checkNotNullExpressionValue(btnConvertToMp3, "binding.btnConvertToMp3");
        // A visible convert button means the mode is on, so this click turns it off.
        boolean terminate = btnConvertToMp3.getVisibility() == View.VISIBLE;
        App app = null;
        if (terminate) {
            View hiddenConvertButton = fragment.getBinding().btnConvertToMp3;
            Intrinsics.checkNotNullExpressionValue(hiddenConvertButton, "binding.btnConvertToMp3");
            hiddenConvertButton.setVisibility(View.GONE);
            fragment.getBinding().fabConverter.setImageResource(R.drawable.ic_convert);
            // pagerAdapter must be initialised before any click; a null adapter throws the
            // uninitialized-property error.
            ConverterPagerAdapter pagerAdapter = fragment.pagerAdapter;
            if (pagerAdapter != null) {
                ConverterFragment converterFragment = pagerAdapter.converterFragment;
                Boolean it = converterFragment == null ? null : Boolean.valueOf(converterFragment.isAdded());
                // areEqual with a null Boolean is false, so a missing or not yet added
                // ConverterFragment is skipped.
                terminate = Intrinsics.areEqual(it, Boolean.TRUE);
                if (terminate) {
                    if (converterFragment != null) {
                        converterFragment.onConverterModeClosed();
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                throw null;
            }
            Activity activity = fragment.getActivity();
            Application application = null;
            if (activity != null) {
                application = activity.getApplication();
            }
            if (application instanceof App) {
                app = (App)application;
            }
            if (app != null) {
                // Because the flag is cleared only here, the converter tooltip is offered on each
                // opening until the mode is closed for the first time.
                app.firstTimeInStorage = false;
            }
        } else {
            View shownConvertButton = fragment.getBinding().btnConvertToMp3;
            Intrinsics.checkNotNullExpressionValue(shownConvertButton, "binding.btnConvertToMp3");
            // Entering the mode shows the button and switches the fab to the close icon.
            shownConvertButton.setVisibility(View.VISIBLE);
            fragment.getBinding().fabConverter.setImageResource(R.drawable.ic_close_white);
            Activity activity = fragment.getActivity();
            Application application = null;
            if (activity != null) {
                application = activity.getApplication();
            }
            if (application instanceof App) {
                app = (App)application;
            }
            Boolean it = app == null ? null : Boolean.valueOf(app.firstTimeInStorage);
            // areEqual treats a null app as not first time, so the tooltip is skipped when App
            // is unavailable.
            if (Intrinsics.areEqual(it, Boolean.TRUE)) {
                ConverterPagerAdapter pagerAdapter = fragment.pagerAdapter;
                if (pagerAdapter != null) {
                    ConverterFragment converterFragment = pagerAdapter.converterFragment;
                    it = converterFragment == null ? null : Boolean.valueOf(converterFragment.isAdded());
                    terminate = Intrinsics.areEqual(it, Boolean.TRUE);
                    if (terminate) {
                        if (converterFragment != null) {
                            View converterTooltip = converterFragment.getBinding().rlTooltip;
                            Intrinsics.checkNotNullExpressionValue(converterTooltip, "binding.rlTooltip");
                            converterTooltip.setVisibility(View.VISIBLE);
                            // The tooltip button gets a TooltipDismissListener bound to this same
                            // ConverterFragment.
                            converterFragment.getBinding().tooltipButton.setOnClickListener(new TooltipDismissListener(converterFragment));
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                    throw null;
                }
            }
        }
        View updatedConvertButton = fragment.getBinding().btnConvertToMp3;
        Intrinsics.checkNotNullExpressionValue(updatedConvertButton, "binding.btnConvertToMp3");
        // The value is read back from the view after either branch, so isScanning is true exactly
        // when this click turned the mode on.
        App.isScanning = updatedConvertButton.getVisibility() == View.VISIBLE;
        // clearSelectedItems and updateConverterButtonState run after the state change so they see the
        // new mode.
        fragment.clearSelectedItems(true);
        fragment.updateConverterButtonState();
    }
}
