/*
 * Empties the search fragment's text box on tap. If the fragment's etSearch field has not been
 * assigned yet, it throws an uninitialized-property exception naming etSearch instead.
 */
package app.search.ui;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class ClearSearchClickListener implements View.OnClickListener {
    public final SearchFragment fragment;

    public ClearSearchClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public final void onClick(View view) {
        SearchFragment searchFragment = this.fragment;
        EditText editText = searchFragment.etSearch;
        if (editText != null) {
            editText.setText("");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("etSearch");
            throw null;
        }
    }
}
