package app.gallery.videos;

import android.view.View;
import android.widget.ImageView;

import app.gallery.videos.VideoGalleryAdapter.VideoItemHolder;

import com.example.savefromNew.App;
import com.example.savefromNew.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tap on the first video of a two-video row.
 */
public final class RowFirstClickListener implements View.OnClickListener {
    public final VideoItemHolder holder;
    public final VideoGalleryAdapter adapter;

    public RowFirstClickListener(VideoItemHolder itemHolder, VideoGalleryAdapter adapter) {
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
        // While App.isScanning, the tap goes to the first checkbox, so it toggles selection
        // instead of playing.
        if (App.isScanning) {
            ((ImageView) this$0.itemView.findViewById(R.id.firstCheckbox)).performClick();
            return;
        }
        // -1 means the holder has no adapter position, so the tap is ignored.
        if (this$0.getAbsoluteAdapterPosition() == -1) {
            return;
        }
        // The position is read at tap time, so it follows rows that moved after binding.
        this$0.playVideo(this$1.items.get(this$0.getAbsoluteAdapterPosition()).getFirst());
    }
}
