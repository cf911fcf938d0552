/*
 * A background thread grabs a still frame from a download's source and posts it to the UI thread,
 * where ThumbnailUpdater draws it into the given image view.
 */
package app.download.callbacks;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import java.util.HashMap;

public class FrameExtractorThread extends Thread {

    public final ImageView imageView;

    public final ProcessingFilesFragment fragment;
    public final String path;

    public FrameExtractorThread(ProcessingFilesFragment fragment, String filePath, ImageView imageView) {
        this.fragment = fragment;
        this.path = filePath;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path, new HashMap());
            // The time is given in microseconds, so 10,000,000 asks for the sync frame nearest to
            // 10 seconds in.
            Bitmap bitmapFrame = mediaMetadataRetriever.getFrameAtTime(10000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // Nothing is posted when the fragment has lost its activity or context while the frame
            // was being read.
            if (fragment.getActivity() != null && fragment.getContext() != null) {
                fragment.getActivity().runOnUiThread(new ThumbnailUpdater(this, bitmapFrame, imageView));
            }
        } catch (RuntimeException e) {
            // setDataSource and frame extraction report a bad source as a runtime exception; it is
            // printed and the placeholder icon set earlier stays.
            e.printStackTrace();
        }
    }
}
