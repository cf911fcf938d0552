/*
 * Opens a video's popup menu on tap, unless the app is still in its first-time storage state.
 */
package app.gallery.videos;

import android.app.Application;
import android.view.View;

import app.gallery.videos.VideoGalleryAdapter.VideoItemHolder;

import com.example.savefromNew.App;

import kotlin.jvm.internal.Intrinsics;

public final class ShowMenuClickListener implements View.OnClickListener {
    public final VideoItemHolder holder;

    public ShowMenuClickListener(VideoItemHolder videoItemHolder) {
        this.holder = videoItemHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Application application = holder.adapter.activity.getApplication();
        App app;
        if (application instanceof App) {
            app = (App) application;
        } else {
            app = null;
        }
        // If the application is not an App, the value is null, which is not TRUE, so the menu
        // opens. An App whose firstTimeInStorage is true suppresses the menu.
        if (!Intrinsics.areEqual(app == null ? null : Boolean.valueOf(app.firstTimeInStorage), Boolean.TRUE)) {
            holder.showPopupMenu(view);
        }
    }
}
