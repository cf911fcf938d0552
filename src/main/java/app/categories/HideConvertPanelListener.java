package app.categories;

import android.view.View;

import n.o.c.Intrinsics;

/**
 * Hides the converter panel; it mirrors ShowConvertPanelListener, which makes the same view
 * visible.
 */
public final class HideConvertPanelListener implements View.OnClickListener {
    public final CategoriesFragment fragment;

    public HideConvertPanelListener(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CategoriesFragment fragment = this.fragment;
        n.s.f<Object>[] bindingProperties = CategoriesFragment.bindingProperties;
        Intrinsics.e(fragment, "this$0");
        View clConverter = fragment.getBinding().clConverter;
        Intrinsics.d(clConverter, "binding.clConverter");
        clConverter.setVisibility(View.GONE);
    }
}
