/*
 * Handles cancel in the rename dialog: hides the keyboard first, then dismisses without renaming
 * anything.
 */
package app.filemanager.ui;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final RenameFileDialog owner;

    public CancelClickListener(RenameFileDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.hideKeyboard();
        owner.dismiss();
    }
}
