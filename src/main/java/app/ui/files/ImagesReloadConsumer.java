package app.ui.files;

import h.q.s_2;

import n.j_2;
import n.o.c.Intrinsics;

/**
 * Reloads images whenever the observed event fires; the value itself is ignored.
 */
public final class ImagesReloadConsumer implements s_2 {
    public final ImagesFragment fragment;
    public ImagesReloadConsumer(ImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object value) {
        ImagesFragment fragment = this.fragment;
        j_2 it = (j_2) value;
        ImagesFragment.Companion companion = ImagesFragment.Companion;
        Intrinsics.e(fragment, "this$0");
        fragment.loadImages();
    }
}
