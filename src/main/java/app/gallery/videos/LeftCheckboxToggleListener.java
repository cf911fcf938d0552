/*
 * Handles a tap on the left checkbox of a two-video row in converter mode. Each tap that has a
 * position flips whether the row's first item is checked. It swaps the checkbox image, adds or
 * removes a key in the adapter's shared checkedKeys set, and reports the first item to the
 * adapter's listener. Checking sends onItemLongClick and unchecking sends onItemClick.
 */
package app.gallery.videos;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.videos.VideoGalleryAdapter.VideoItemHolder;

import com.example.savefromNew.R;

import kotlin.jvm.internal.Intrinsics;

public final class LeftCheckboxToggleListener implements View.OnClickListener {
    public final VideoItemHolder holder;
    public final VideoGalleryAdapter adapter;

    public LeftCheckboxToggleListener(VideoItemHolder itemHolder, VideoGalleryAdapter adapter) {
        this.holder = itemHolder;
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A null holder or adapter throws here, before the checkbox image or checkedKeys is
        // touched.
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "this$1");
        // NO_POSITION means the holder has no adapter position, so the tap is ignored.
        if (holder.getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
            // The true flag marks the left cell, so the left and right items of row 3 get
            // different keys in the same set.
            GalleryItemKey galleryItemKey = new GalleryItemKey(holder.getAbsoluteAdapterPosition(), true);
            if (adapter.checkedKeys.contains(galleryItemKey)) {
                ((ImageView) holder.itemView.findViewById(R.id.firstCheckbox)).setImageResource(R.drawable.ic_unchecked_converter);
                adapter.checkedKeys.remove(galleryItemKey);
                VideoGalleryAdapter.Listener listener = adapter.listener;
                if (listener != null) {
                    listener.onItemClick(adapter.items.get(holder.getAbsoluteAdapterPosition()).getFirst());
                }
            } else {
                ((ImageView) holder.itemView.findViewById(R.id.firstCheckbox)).setImageResource(R.drawable.ic_checked_converter);
                adapter.checkedKeys.add(galleryItemKey);
                VideoGalleryAdapter.Listener listener2 = adapter.listener;
                if (listener2 != null) {
                    listener2.onItemLongClick(adapter.items.get(holder.getAbsoluteAdapterPosition()).getFirst());
                }
            }
        }
    }
}
