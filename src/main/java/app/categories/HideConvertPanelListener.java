/*
 * Click listener that hides the fragment's clConverter panel by setting it to GONE.
 * ShowConvertPanelListener makes the same panel visible again, and repeated clicks here leave it
 * hidden.
 */
package app.categories;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HideConvertPanelListener implements View.OnClickListener {
    public final CategoriesFragment fragment;

    public HideConvertPanelListener(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CategoriesFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        View clConverter = fragment.getBinding().clConverter;
        Intrinsics.checkNotNullExpressionValue(clConverter, "binding.clConverter");
        clConverter.setVisibility(View.GONE);
    }
}
