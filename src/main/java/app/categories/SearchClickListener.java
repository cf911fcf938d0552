/*
 * Opens search for the category shown in the tab layout. It logs a search event, maps the selected
 * tab index to a MediaType, and passes the listener a SearchFragment. That fragment's arguments
 * carry the type's name under file_name, and its callback is the categories fragment.
 */
package app.categories;

import android.view.View;

import app.analytics.AnalyticsManager;
import app.gallery.model.MediaType;
import app.search.ui.SearchFragment;

import com.example.savefromNew.R;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class SearchClickListener implements View.OnClickListener {
    public final CategoriesFragment fragment;

    @Override
    public final void onClick(View view) {
        CategoriesFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getAnalytics().trackEvent(R.string.event_storage_search);
        // Without a listener only the analytics event fires and nothing opens.
        CategoriesListener listener = fragment.listener;
        if (listener != null) {
            // FILES is the fallback for any tab index outside 0 to 4, including -1 when no tab is
            // selected.
            MediaType mediaType = MediaType.FILES;
            switch (fragment.getBinding().tabLayout.getSelectedTabPosition()) {
                case 0:
                    mediaType = MediaType.VIDEO;
                    break;
                case 1:
                    mediaType = MediaType.AUDIO;
                    break;
                case 2:
                    mediaType = MediaType.IMAGES;
                    break;
                case 3:
                    mediaType = MediaType.DOCUMENTS;
                    break;
                case 4:
                    mediaType = MediaType.DOWNLOADS;
                    break;
            }
            Intrinsics.checkNotNullParameter(mediaType, "type");
            SearchFragment searchFragment = new SearchFragment();
            Pair[] pairArr = new Pair[1];
            // The enum is sent by name, so tab 1 produces the text AUDIO, which the receiving side
            // reads back by that name.
            String name = mediaType.name();
            pairArr[0] = new Pair<>("file_name", name);
            searchFragment.setArguments(androidx.core.os.BundleKt.bundleOf(pairArr));
            searchFragment.callback = fragment;
            // The search fragment is handed to onOpenFolder for display rather than shown here.
            listener.onOpenFolder(searchFragment);
        }
    }

    public SearchClickListener(CategoriesFragment categoriesFragment) {
        this.fragment = categoriesFragment;
    }
}
