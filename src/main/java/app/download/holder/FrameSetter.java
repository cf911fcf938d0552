/*
 * Runs on the UI thread to put an extracted frame into an icon view through Glide, centre-cropped
 * and without disk caching. It does so only if the view has not been rebound since the extraction
 * began.
 */
package app.download.holder;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.example.savefromNew.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class FrameSetter implements Runnable {
    public final ImageView view;
    public final Bitmap frame;
    /**
     * Its identity is compared with the view's tag to detect a stale result, and its adapter's
     * fragment supplies the context for Glide.
     */
    public final FrameExtractThread thread;

    public FrameSetter(FrameExtractThread thread, Bitmap frame, ImageView view) {
        this.thread = thread;
        this.frame = frame;
        this.view = view;
    }

    @Override
    public final void run() {
        // The view was rebound since this extraction started: its frame belongs to another row.
        if (view.getTag(R.id.image_view_type_icon) != thread) {
            // Returning here drops the frame, so a newer bind's icon is not overwritten.
            return;
        }
        ((RequestBuilder<Bitmap>) Glide.with(thread.adapter.fragment.getContext()).asBitmap().load(frame).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).centerCrop()).into(view);
    }
}
