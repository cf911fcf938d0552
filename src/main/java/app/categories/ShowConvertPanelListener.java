/*
 * Click listener that makes the fragment's clConverter panel visible. HideConvertPanelListener
 * sets the same panel to GONE, and repeated clicks here leave it shown.
 */
package app.categories;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ShowConvertPanelListener implements View.OnClickListener {
    public final CategoriesFragment fragment;

    public ShowConvertPanelListener(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CategoriesFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        View clConverter = fragment.getBinding().clConverter;
        Intrinsics.checkNotNullExpressionValue(clConverter, "binding.clConverter");
        clConverter.setVisibility(View.VISIBLE);
    }
}
