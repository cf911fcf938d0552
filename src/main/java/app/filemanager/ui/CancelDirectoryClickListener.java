/*
 * Handles cancel in the create-folder dialog: hides the keyboard, then dismisses without creating
 * a folder or calling any listener.
 */
package app.filemanager.ui;

import android.view.View;

public final class CancelDirectoryClickListener implements View.OnClickListener {
    public final CreateDirectoryDialog owner;

    public CancelDirectoryClickListener(CreateDirectoryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.hideKeyboard();
        owner.dismiss();
    }
}
