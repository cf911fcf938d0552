package app.categories;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import h.q.s_2;

import n.o.c.Intrinsics;

/**
 * Observer of converter progress: shows the next queued item or, when the queue is empty, resets
 * the converter UI.
 */
public final class ConverterUpdateConsumer implements s_2 {
    public final CategoriesFragment fragment;

    public ConverterUpdateConsumer(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object value) {
        CategoriesFragment fragment = this.fragment;
        n.j_2 it = (n.j_2) value;
        n.s.f<Object>[] bindingProperties = CategoriesFragment.bindingProperties;
        Intrinsics.e(fragment, "this$0");
        // A null value skips the UI switch but still refreshes the adapter below.
        if (it != null) {
            App.Companion companion = App.Companion;
            if (!App.fileManagerItems.isEmpty()) {
                fragment.showConverterProgress();
                fragment.showConvertingItem(n.l.c_2.d(App.fileManagerItems));
            } else {
                fragment.getBinding().fabConverter.setImageResource(R.drawable.ic_convert);
                FloatingActionButton fabConverter = fragment.getBinding().fabConverter;
                Intrinsics.d(fabConverter, "binding.fabConverter");
                fabConverter.setVisibility(View.VISIBLE);
                View llConverterProgress = fragment.getBinding().llConverterProgress;
                Intrinsics.d(llConverterProgress, "binding.llConverterProgress");
                llConverterProgress.setVisibility(View.GONE);
                App.isScanning = false;
                fragment.resetConverterState(false);
                TabLayout.g_2 videosTab = fragment.getBinding().tabLayout.g(1);
                if (videosTab != null) {
                    videosTab.b();
                }
                // Clearing sessionLiveData after reset keeps later observers from seeing the
                // finished session.
                App.sessionLiveData.j(null);
            }
        }
        // converterAdapter must be set before this observer fires; otherwise Intrinsics.l throws.
        RecyclerView.e converterAdapter = fragment.converterAdapter;
        if (converterAdapter == null) {
            Intrinsics.l("converterAdapter");
            throw null;
        }
        converterAdapter.notifyDataSetChanged();
    }
}
