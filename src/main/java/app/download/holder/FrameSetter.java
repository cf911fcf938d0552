package app.download.holder;

import android.graphics.Bitmap;
import android.widget.ImageView;

import c.e.a.l.s.k_2;

/**
 * Runnable posted to the UI thread that hands an extracted video frame to the image loader, which
 * loads it into the row's icon view.
 */
public final class FrameSetter implements Runnable {
    public final ImageView view;
    public final Bitmap frame;
    public final FrameExtractThread thread;

    public FrameSetter(FrameExtractThread thread, Bitmap frame, ImageView view) {
        this.thread = thread;
        this.frame = frame;
        this.view = view;
    }

    @Override
    public final void run() {
        ((c.e.a.g_2) c.e.a.b.d(thread.adapter.fragment.getContext()).k().C(frame).a(c.e.a.p.f.w(k_2.a_4)).b()).B(view);
    }
}
