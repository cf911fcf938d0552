/*
 * Runs on the UI thread, posted by FrameExtractorThread, and loads the extracted frame into the
 * image view through Glide, using the context of the fragment the thread was started for.
 */
package app.download.callbacks;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class ThumbnailUpdater implements Runnable {
    public final FrameExtractorThread thread;
    public final Bitmap bitmap;
    public final ImageView imageView;

    /**
     * The bitmap is already in memory, so Glide's disk cache is turned off for this load, and
     * centerCrop fills the view while keeping the frame's aspect ratio.
     */
    @Override
    public final void run() {
        ((RequestBuilder<Bitmap>) Glide.with(this.thread.fragment.getContext()).asBitmap().load(this.bitmap).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).centerCrop()).into(this.imageView);
    }

    public ThumbnailUpdater(FrameExtractorThread frameExtractorThread, Bitmap bitmap, ImageView imageView) {
        this.thread = frameExtractorThread;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }
}
