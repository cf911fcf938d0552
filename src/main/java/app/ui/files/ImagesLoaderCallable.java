/*
 * Loads the device's image files for ImagesFragment when called, passing the fragment's current
 * context to MediaQueries.queryImageFiles. The list is returned in the order the query gives, and
 * a fragment without a context yields an empty list. An IOException from the query propagates out
 * of call.
 */
package app.ui.files;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.categories.MediaQueries;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ImagesLoaderCallable implements Callable {
    public final ImagesFragment fragment;

    public ImagesLoaderCallable(ImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call() throws IOException {
        List<FileManagerItem> imageItems;
        Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Context context = fragment.getContext();
        // No query runs without a context.
        if (context == null) {
            imageItems = null;
        } else {
            imageItems = MediaQueries.queryImageFiles(context);
        }
        // Falls back to the shared empty list, so callers get an empty list rather than
        // null.
        return imageItems == null ? CollectionsKt.emptyList() : imageItems;
    }
}
