package app.download.callbacks;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Runs on the UI thread after a frame is pulled in the background, so the view is touched only on
 * the main thread.
 */
public final class ThumbnailUpdater implements Runnable {
    public final FrameExtractorThread thread;
    public final Bitmap bitmap;
    public final ImageView imageView;

    @Override
    public final void run() {
        ((c.e.a.g_2) c.e.a.b.d(this.thread.fragment.getContext()).k().C(this.bitmap).a(c.e.a.p.f.w(c.e.a.l.s.k_2.a_4)).b()).B(this.imageView);
    }

    public ThumbnailUpdater(FrameExtractorThread frameExtractorThread, Bitmap bitmap, ImageView imageView) {
        this.thread = frameExtractorThread;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }
}
