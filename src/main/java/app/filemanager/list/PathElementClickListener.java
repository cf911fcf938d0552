/*
 * Handles taps on the directory path bar. A tap at an even position looks up the path element at
 * half that position and sends its path, with null, to the hosting fragment's action listener,
 * which is the same call a folder tap makes.
 */
package app.filemanager.list;

import android.view.View;

import app.filemanager.ui.FileManagerFragment;

import com.example.savefromNew.common.model.DirectoryPathElement;

import kotlin.jvm.internal.Intrinsics;

public final class PathElementClickListener implements View.OnClickListener {
    public final int position;
    public final DirectoryPathAdapter host;

    public PathElementClickListener(int position, DirectoryPathAdapter directoryPathAdapter) {
        this.position = position;
        this.host = directoryPathAdapter;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(host, "this$0");
        // Only even positions are path elements, stored at index position / 2
        if (position % 2 == 0) {
            // Odd positions do nothing; for example, position 4 reads pathElements index 2, and
            // position 0 reads index 0 through its own branch, which is the same index position /
            // 2 gives.
            if (position == 0) {
                DirectoryPathElement element = host.pathElements.get(position);
                // The host's clickListener must be a FileManagerFragment or the cast throws;
                // nothing happens when that fragment has no action listener.
                FileManagerFragment.FileActionListener listener = ((FileManagerFragment) host.clickListener).listener;
                if (listener != null) {
                    listener.onItemUpdated(element.getPath(), null);
                }
            } else {
                DirectoryPathElement element = host.pathElements.get(position / 2);
                FileManagerFragment.FileActionListener listener = ((FileManagerFragment) host.clickListener).listener;
                if (listener != null) {
                    listener.onItemUpdated(element.getPath(), null);
                }
            }
        }
    }
}
