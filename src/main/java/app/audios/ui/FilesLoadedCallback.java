/*
 * Applies a finished file load to the fragment. It hides the loading view, shows the list, and
 * hands a mutable copy of the items to updateList.
 */
package app.audios.ui;

import android.view.View;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FilesLoadedCallback implements io.reactivex.functions.Consumer<Object> {
    public final AudiosFragment fragment;

    @Override
    public final void accept(Object value) {
        AudiosFragment fragment = this.fragment;
        List it = (List) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // isAdded guards the binding access; results that arrive after the fragment has left its
        // host are dropped.
        if (fragment.isAdded()) {
            View loadingView = fragment.getBinding().llLoading;
            Intrinsics.checkNotNullExpressionValue(loadingView, "binding.llLoading");
            loadingView.setVisibility(View.GONE);
            View recyclerView = fragment.getBinding().recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
            recyclerView.setVisibility(View.VISIBLE);
            Intrinsics.checkNotNullExpressionValue(it, "it");
            // The copy lets updateList change its list without touching the emitted one.
            fragment.updateList(kotlin.collections.CollectionsKt.toMutableList(it));
        }
    }

    public FilesLoadedCallback(AudiosFragment audiosFragment) {
        this.fragment = audiosFragment;
    }
}
