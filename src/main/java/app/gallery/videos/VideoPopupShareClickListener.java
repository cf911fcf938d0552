/*
 * Handles the share entry of a video's popup. The adapter's optional listener receives the video,
 * the entry's view id and the video's extension go to trackMenuEvent, and the popup is closed. The
 * four fields are fixed at construction, so the listener acts on the video it was created with
 * even if the holder later shows another row.
 */
package app.gallery.videos;

import android.view.View;
import android.widget.PopupWindow;

import app.gallery.videos.VideoGalleryAdapter.VideoItemHolder;

import com.example.savefromNew.common.model.FileManagerItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Popup entry that passes the bound video to onItemShare. It holds the popup so it can close it
 * after acting.
 */
public final class VideoPopupShareClickListener implements View.OnClickListener {
    public final VideoGalleryAdapter adapter;
    public final FileManagerItem video;
    public final VideoItemHolder holder;
    public final PopupWindow popupWindow;

    public VideoPopupShareClickListener(VideoGalleryAdapter adapter, FileManagerItem video, VideoItemHolder holder, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.video = video;
        this.holder = holder;
        this.popupWindow = popupWindow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(video, "$video");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
        VideoGalleryAdapter.Listener listener = adapter.listener;
        if (listener != null) {
            listener.onItemShare(video, true);
        }
        // The tapped view's id tells trackMenuEvent which entry was chosen; the delete and rename
        // entries make the same call.
        int id = view.getId();
        String extension = video.getExtension();
        Intrinsics.checkNotNullExpressionValue(extension, "video.extension");
        holder.trackMenuEvent(id, extension);
        popupWindow.dismiss();
    }
}
