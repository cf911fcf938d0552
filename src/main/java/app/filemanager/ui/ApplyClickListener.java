package app.filemanager.ui;

import android.view.View;

/**
 * Hides the keyboard before dismissing so it does not stay open over the screen below.
 */
public final class ApplyClickListener implements View.OnClickListener {
    public final CreateDirectoryDialog owner;

    public ApplyClickListener(CreateDirectoryDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CreateDirectoryDialog owner = this.owner;
        owner.hideKeyboard();
        owner.dismiss();
    }
}
