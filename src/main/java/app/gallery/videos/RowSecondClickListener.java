package app.gallery.videos;

import android.view.View;
import android.widget.ImageView;

import app.gallery.videos.VideoGalleryAdapter.VideoItemHolder;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tap on the second video of a two-video row.
 */
public final class RowSecondClickListener implements View.OnClickListener {
    public final VideoItemHolder holder;
    public final VideoGalleryAdapter adapter;

    public RowSecondClickListener(VideoItemHolder itemHolder, VideoGalleryAdapter adapter) {
        this.holder = itemHolder;
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoItemHolder this$0 = this.holder;
        VideoGalleryAdapter this$1 = this.adapter;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(this$1, "this$1");
        App.Companion companion = App.Companion;
        // While App.isScanning, the tap goes to the second checkbox, so it toggles selection
        // instead of playing.
        if (App.isScanning) {
            ((ImageView) this$0.itemView.findViewById(R.id.secondCheckbox)).performClick();
            return;
        }
        // -1 means the holder has no adapter position, so the tap is ignored.
        if (this$0.getAbsoluteAdapterPosition() == -1) {
            return;
        }
        // The position is read at tap time, so it follows rows that moved after binding.
        FileManagerItem item = this$1.items.get(this$0.getAbsoluteAdapterPosition()).getSecond();
        Intrinsics.checkNotNull(item);
        this$0.playVideo(item);
    }
}
