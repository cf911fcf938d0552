/*
 * Click handler for the kebab icon that opens the fragment's popup menu anchored at the tapped
 * view.
 */
package app.download.callbacks;

import android.view.View;

public final class KebabClickListener implements View.OnClickListener {
    public final ProcessingFilesFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.showKebabMenu(view);
    }

    public KebabClickListener(ProcessingFilesFragment processingFilesFragment) {
        this.fragment = processingFilesFragment;
    }
}
