/*
 * Returns a list in every case, never null, so the caller can use the result without a null check.
 * The sort applies ModifiedDateDescendingComparator to the MediaQueries audio results.
 */
package app.audios.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.categories.MediaQueries;
import app.categories.ModifiedDateDescendingComparator;

import com.example.savefromNew.common.model.FileManagerItem;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loads audio files for the fragment, newest first, off the UI thread.
 */
public final class FileListCallable implements Callable {
    public final AudiosFragment fragment;

    @Override
    public final Object call() throws IOException {
        Fragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Context context = fragment.getContext();
        List<FileManagerItem> list = null;
        // A fragment without a context, such as one already detached, skips the query and yields
        // an empty list.
        if (context != null) {
            list = (List<FileManagerItem>) kotlin.collections.CollectionsKt.sortedWith(MediaQueries.queryAudioFiles(context), new ModifiedDateDescendingComparator<>());
        }
        // The empty fallback is read-only, so a consumer that edits the result has to copy it
        // first.
        return list == null ? kotlin.collections.CollectionsKt.emptyList() : list;
    }

    public FileListCallable(AudiosFragment audiosFragment) {
        this.fragment = audiosFragment;
    }
}
