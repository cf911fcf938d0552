/*
 * LiveData observer that reloads the images by calling loadImages on the fragment whenever a value
 * is posted. The value itself is ignored, so a null still triggers a reload.
 */
package app.ui.files;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class ImagesReloadConsumer implements Observer<Object> {
    public final ImagesFragment fragment;
    public ImagesReloadConsumer(ImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        ImagesFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.loadImages();
    }
}
