/*
 * Starts a conversion when the convert button is clicked. It shows the progress view, starts
 * ConverterService when an activity is attached, and shows the first queued item of
 * App.fileManagerItems.
 */
package app.categories;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.savefromNew.App;
import com.example.savefromNew.common.service.ConverterService;

import kotlin.jvm.internal.Intrinsics;

public final class ConvertButtonListener implements View.OnClickListener {
    public final CategoriesFragment fragment;

    public ConvertButtonListener(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CategoriesFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.showConverterProgress();
        Activity activity = fragment.getActivity();
        // Without an attached activity the service is not started, but the progress and item
        // display still update.
        if (activity != null) {
            activity.startService(new Intent(fragment.getActivity(), ConverterService.class));
        }
        // first throws NoSuchElementException on an empty App.fileManagerItems, so the queue must
        // hold at least one item when the button is clicked.
        fragment.showConvertingItem(kotlin.collections.CollectionsKt.first(App.fileManagerItems));
    }
}
