/*
 * On confirm, passes the dialog's stored position to its delete listener, then dismisses the
 * dialog.
 */
package app.filemanager.ui;

import android.view.View;

public final class ConfirmDeleteClickListener implements View.OnClickListener {
    public final DeleteConfirmDialog owner;

    public ConfirmDeleteClickListener(DeleteConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // A listener must already be set, since it is called without a null check; the dialog
        // closes only after it returns.
        DeleteConfirmDialog.DeleteConfirmListener deleteConfirmListener = owner.getOnFileDeleteConfirmListener();
        int position = owner.getPosition();
        deleteConfirmListener.onDeleteConfirmed(position);
        owner.dismiss();
    }
}
