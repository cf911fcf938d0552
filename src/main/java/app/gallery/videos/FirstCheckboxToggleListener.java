package app.gallery.videos;

import android.view.View;
import android.widget.ImageView;

import app.gallery.videos.VideoGalleryAdapter.VideoItemHolder;

import com.example.savefromNew.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Toggles selection of a row's first video, keyed by GalleryItemKey(position, true).
 */
public final class FirstCheckboxToggleListener implements View.OnClickListener {
    public final VideoItemHolder holder;
    public final VideoGalleryAdapter adapter;

    public FirstCheckboxToggleListener(VideoItemHolder itemHolder, VideoGalleryAdapter adapter) {
        this.holder = itemHolder;
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoItemHolder this$0 = this.holder;
        VideoGalleryAdapter this$1 = this.adapter;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(this$1, "this$1");
        // -1 means the holder has no adapter position, so the tap is ignored.
        if (this$0.getAbsoluteAdapterPosition() != -1) {
            GalleryItemKey galleryItemKey = new GalleryItemKey(this$0.getAbsoluteAdapterPosition(), true);
            // Selection lives in checkedKeys; the icon is only updated to match it.
            if (this$1.checkedKeys.contains(galleryItemKey)) {
                ((ImageView) this$0.itemView.findViewById(R.id.firstCheckbox)).setImageResource(R.drawable.ic_unchecked_converter);
                this$1.checkedKeys.remove(galleryItemKey);
                // Unchecking reports onItemClick and checking reports onItemLongClick, each with
                // the row's first video.
                VideoGalleryAdapter.Listener listener = this$1.listener;
                if (listener != null) {
                    listener.onItemClick(this$1.items.get(this$0.getAbsoluteAdapterPosition()).getFirst());
                }
            } else {
                ((ImageView) this$0.itemView.findViewById(R.id.firstCheckbox)).setImageResource(R.drawable.ic_checked_converter);
                this$1.checkedKeys.add(galleryItemKey);
                VideoGalleryAdapter.Listener listener2 = this$1.listener;
                if (listener2 != null) {
                    listener2.onItemLongClick(this$1.items.get(this$0.getAbsoluteAdapterPosition()).getFirst());
                }
            }
        }
    }
}
