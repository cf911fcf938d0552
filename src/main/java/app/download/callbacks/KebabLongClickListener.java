/*
 * Long-press handler for the current-download block that opens the same popup menu as the kebab
 * icon.
 */
package app.download.callbacks;

import android.view.View;

public final class KebabLongClickListener implements View.OnLongClickListener {
    public final ProcessingFilesFragment fragment;

    @Override
    public final boolean onLongClick(View view) {
        this.fragment.showKebabMenu(view);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    public KebabLongClickListener(ProcessingFilesFragment processingFilesFragment) {
        this.fragment = processingFilesFragment;
    }
}
