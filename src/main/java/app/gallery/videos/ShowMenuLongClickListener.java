/*
 * Applies the same menu rule as the tap listener to a long press: the popup opens unless the App's
 * firstTimeInStorage flag is true.
 */
package app.gallery.videos;

import android.app.Application;
import android.view.View;

import app.gallery.videos.VideoGalleryAdapter.VideoItemHolder;

import com.example.savefromNew.App;

import kotlin.jvm.internal.Intrinsics;

public final class ShowMenuLongClickListener implements View.OnLongClickListener {
    public final VideoItemHolder holder;

    public ShowMenuLongClickListener(VideoItemHolder videoItemHolder) {
        this.holder = videoItemHolder;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        Application application = holder.adapter.activity.getApplication();
        App app;
        if (application instanceof App) {
            app = (App) application;
        } else {
            app = null;
        }
        if (!Intrinsics.areEqual(app == null ? null : Boolean.valueOf(app.firstTimeInStorage), Boolean.TRUE)) {
            holder.showPopupMenu(view);
        }
        // true is returned even when the menu is suppressed, so the long press is always consumed
        // and no ordinary click follows it.
        return true;
    }
}
