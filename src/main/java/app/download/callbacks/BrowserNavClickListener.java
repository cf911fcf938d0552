/*
 * Click handler for the fragment's download_video view that switches MainActivity's bottom
 * navigation to the browser tab.
 */
package app.download.callbacks;

import android.view.View;

import com.example.savefromNew.R;
import com.example.savefromNew.main.MainActivity;

public final class BrowserNavClickListener implements View.OnClickListener {
    public final ProcessingFilesFragment fragment;

    @Override
    public final void onClick(View view) {
        // The instanceof check also covers a detached fragment, where getActivity() is null, so
        // the click then does nothing.
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).bottomNavigation.setSelectedItemId(R.id.navigation_browser);
        }
    }

    public BrowserNavClickListener(ProcessingFilesFragment processingFilesFragment) {
        this.fragment = processingFilesFragment;
    }
}
