package app.audios.ui;

import android.view.View;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the loaded audio list, hides the loading view, shows the list and updates it.
 */
public final class FilesLoadedCallback implements io.reactivex.functions.Consumer<Object> {
    public final AudiosFragment fragment;

    @Override
    public final void accept(Object obj) {
        AudiosFragment this$0 = this.fragment;
        List it = (List) obj;
        AudiosFragment.Companion companion = AudiosFragment.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The result may arrive after the fragment is detached; touching its binding then would
        // fail, so it is ignored.
        if (this$0.isAdded()) {
            View linearLayout = this$0.getBinding().llLoading;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.llLoading");
            // 8 is View.GONE and 0 is View.VISIBLE.
            linearLayout.setVisibility(8);
            View recyclerView = this$0.getBinding().recyclerView;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
            recyclerView.setVisibility(0);
            Intrinsics.checkNotNullExpressionValue(it, "it");
            this$0.updateList2(kotlin.collections.CollectionsKt.toMutableList(it));
        }
    }

    public FilesLoadedCallback(AudiosFragment audiosFragment) {
        this.fragment = audiosFragment;
    }
}
