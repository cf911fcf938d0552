/*
 * Observes a LiveData of Unit signals for converter progress. A non-null signal with items left in
 * App.fileManagerItems shows progress for the first queued item. With an empty queue it restores
 * the idle converter UI, resets App.isScanning, clears the selection, selects the second tab and
 * posts null to App.sessionLiveData. Every signal, including null, ends with a full refresh of
 * converterAdapter.
 */
package app.categories;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class ConverterUpdateConsumer implements Observer<Object> {
    public final CategoriesFragment fragment;

    public ConverterUpdateConsumer(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        CategoriesFragment fragment = this.fragment;
        kotlin.Unit it = (kotlin.Unit) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A null value skips both branches and only refreshes the list below.
        if (it != null) {
            // The non-empty check keeps first from throwing on an empty queue.
            if (!App.fileManagerItems.isEmpty()) {
                fragment.showConverterProgress();
                fragment.showConvertingItem(kotlin.collections.CollectionsKt.first(App.fileManagerItems));
            } else {
                fragment.getBinding().fabConverter.setImageResource(R.drawable.ic_convert);
                FloatingActionButton fabConverter = fragment.getBinding().fabConverter;
                Intrinsics.checkNotNullExpressionValue(fabConverter, "binding.fabConverter");
                fabConverter.setVisibility(View.VISIBLE);
                View llConverterProgress = fragment.getBinding().llConverterProgress;
                Intrinsics.checkNotNullExpressionValue(llConverterProgress, "binding.llConverterProgress");
                llConverterProgress.setVisibility(View.GONE);
                App.isScanning = false;
                fragment.clearSelectedItems(false);
                // Index 1 is the second tab; getTabAt returns null when the layout has fewer tabs,
                // and then no tab is selected.
                TabLayout.Tab audiosTab = fragment.getBinding().tabLayout.getTabAt(1);
                if (audiosTab != null) {
                    audiosTab.select();
                }
                App.sessionLiveData.postValue(null);
            }
        }
        // converterAdapter must be set before this observer fires; otherwise the uninitialized-property error is thrown.
        RecyclerView.Adapter converterAdapter = fragment.converterAdapter;
        if (converterAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("converterAdapter");
            throw null;
        }
        converterAdapter.notifyDataSetChanged();
    }
}
