package app.download.callbacks;

import android.view.MenuItem;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.downloader.PRDownloader;

import androidx.appcompat.widget.PopupMenu;

/**
 * Handles the kebab popup: cancel stops the download and moves it to the queue as canceled, delete
 * removes it; any other item is left unhandled.
 */
public final class KebabMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final ProcessingFilesFragment fragment;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.action_cancel) {
            if (itemId != R.id.action_delete) {
                // Unknown item ids return false so the popup can pass them on.
                return false;
            }
        } else {
            // Cancel logs before removal, while currentDownload still describes the cancelled
            // item.
            if (fragment.currentDownload != null) {
                fragment.logDownloadEvent(fragment.currentDownload, 1);
            }
            fragment.removeDownload(fragment.getActivity());
            return true;
        }
        // Only delete reaches here; nothing is removed when there is no current download.
        if (fragment.currentDownload != null) {
            PRDownloader.pause(fragment.currentDownload.id);
            fragment.deleteTempFile();
            if (fragment.getActivity() != null) {
                DownloadItemShareListener activity = (DownloadItemShareListener) fragment.getActivity();
                DownloadObject downloadObject = fragment.currentDownload;
                if (downloadObject != null) {
                    // Marked deleted before the activity is told, so it sees the item as
                    // gone rather than pending.
                    downloadObject.isDeleted = true;
                    activity.onDownloadItemShare(downloadObject);
                }
            }
            if (fragment.currentDownload != null) {
                fragment.logDownloadEvent(fragment.currentDownload, 3);
            }
        }
        return true;
    }

    public KebabMenuItemListener(ProcessingFilesFragment fragment) {
        this.fragment = fragment;
    }
}
