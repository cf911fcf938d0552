package app.categories;

import android.view.View;

import n.o.c.Intrinsics;

/**
 * Opens the converter panel; HideConvertPanelListener is its counterpart and sets the same view to
 * GONE.
 */
public final class ShowConvertPanelListener implements View.OnClickListener {
    public final CategoriesFragment fragment;

    public ShowConvertPanelListener(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CategoriesFragment fragment = this.fragment;
        n.s.f<Object>[] bindingProperties = CategoriesFragment.bindingProperties;
        Intrinsics.e(fragment, "this$0");
        View clConverter = fragment.getBinding().clConverter;
        Intrinsics.d(clConverter, "binding.clConverter");
        clConverter.setVisibility(View.VISIBLE);
    }
}
