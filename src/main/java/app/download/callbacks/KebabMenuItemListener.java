package app.download.callbacks;

import android.view.MenuItem;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;

import h.b.h.o0;

/**
 * Handles the kebab popup: cancel and delete share the removal steps, any other item is left
 * unhandled.
 */
public final class KebabMenuItemListener implements o0.a {
    public final ProcessingFilesFragment fragment;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ProcessingFilesFragment processingFilesFragment = this.fragment;
        int itemId = menuItem.getItemId();
        if (itemId != R.id.action_cancel) {
            if (itemId != R.id.action_delete) {
                // Unknown item ids return false so the popup can pass them on.
                return false;
            }
        } else {
            // Cancel logs before removal, while currentDownload still describes the cancelled
            // item.
            if (processingFilesFragment.currentDownload != null) {
                processingFilesFragment.logDownloadEvent(processingFilesFragment.currentDownload, 1);
            }
            processingFilesFragment.removeDownload(processingFilesFragment.getActivity());
        }
        // Both cancel and delete reach here; nothing is removed when there is no current download.
        if (processingFilesFragment.currentDownload != null) {
            h.w.a.w(processingFilesFragment.currentDownload.progress);
            processingFilesFragment.deleteTempFile();
            if (processingFilesFragment.getActivity() != null) {
                DownloadRemovedListener activity = (DownloadRemovedListener) processingFilesFragment.getActivity();
                DownloadObject downloadObject = processingFilesFragment.currentDownload;
                if (downloadObject != null) {
                    // Marked downloaded before the activity is told, so it sees the item as
                    // finished rather than pending.
                    downloadObject.isDownloaded = true;
                    activity.onDownloadRemoved(downloadObject);
                }
            }
            if (processingFilesFragment.currentDownload != null) {
                processingFilesFragment.logDownloadEvent(processingFilesFragment.currentDownload, 3);
            }
        }
        return true;
    }

    public KebabMenuItemListener(ProcessingFilesFragment processingFilesFragment) {
        this.fragment = processingFilesFragment;
    }
}
