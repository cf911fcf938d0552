package app.gallery.videos;

import android.view.View;
import android.widget.PopupWindow;

import app.gallery.videos.VideoGalleryAdapter.VideoItemHolder;

import com.example.savefromNew.common.model.FileManagerItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Popup entry that passes the bound video to onItemDelete. It holds the popup so it can close it
 * after acting.
 */
public final class VideoPopupThirdActionClickListener implements View.OnClickListener {
    public final VideoGalleryAdapter adapter;
    public final FileManagerItem item;
    public final VideoItemHolder holder;
    public final PopupWindow popup;

    public VideoPopupThirdActionClickListener(VideoGalleryAdapter adapter, FileManagerItem video, VideoItemHolder this$1, PopupWindow popup) {
        this.adapter = adapter;
        this.item = video;
        this.holder = this$1;
        this.popup = popup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoGalleryAdapter this$0 = this.adapter;
        FileManagerItem video = this.item;
        VideoItemHolder this$1 = this.holder;
        PopupWindow popupWindow = this.popup;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(video, "$video");
        Intrinsics.checkNotNullParameter(this$1, "this$1");
        Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
        VideoGalleryAdapter.Listener listener = this$0.listener;
        // The listener is optional. Without one nothing is deleted, but tracking and dismissal
        // still run.
        if (listener != null) {
            listener.onItemDelete(video);
        }
        // The clicked view's id tells trackMenuEvent which entry was chosen.
        int id = view.getId();
        String extension = video.getExtension();
        Intrinsics.checkNotNullExpressionValue(extension, "video.extension");
        this$1.trackMenuEvent(id, extension);
        popupWindow.dismiss();
    }
}
