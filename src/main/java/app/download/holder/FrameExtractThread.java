/*
 * Runs off the UI thread to read one frame from the download's path with MediaMetadataRetriever.
 * It then posts the frame to the UI thread as a FrameSetter carrying this thread, so the setter
 * can tell whether the view still belongs to this extraction.
 */
package app.download.holder;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import java.util.HashMap;

public class FrameExtractThread extends Thread {
    public final ImageView view;
    public final String path;
    public final DownloadQueueAdapter adapter;

    public FrameExtractThread(DownloadQueueAdapter adapter, String path, ImageView view) {
        this.adapter = adapter;
        this.path = path;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            // Stops early when the fragment is detached, because there is no activity to post the
            // result to.
            if (adapter.fragment.getActivity() == null || adapter.fragment.getContext() == null) {
                return;
            }
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path, new HashMap<>());

            // thumbnail taken at the 10 second mark
            Bitmap frame = mediaMetadataRetriever.getFrameAtTime(10000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            adapter.fragment.getActivity().runOnUiThread(new FrameSetter(this, frame, view));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
