/*
 * Closes the delete confirmation dialog without calling its delete listener, so nothing is
 * removed.
 */
package app.filemanager.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final DeleteConfirmDialog owner;

    public DismissClickListener(DeleteConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.dismiss();
    }
}
