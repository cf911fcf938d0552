/*
 * Forwards a delete click on an image page to the owner fragment's RemoveListener by calling its
 * remove method. When no listener has been set, the click is ignored.
 */
package app.ui.files;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteButtonListener implements View.OnClickListener {
    public final ImagePageFragment owner;
    public DeleteButtonListener(ImagePageFragment owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ImagePageFragment owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        ImagePageFragment.RemoveListener removeListener = owner.listener;
        if (removeListener == null) {
            return;
        }
        removeListener.remove();
    }
}
