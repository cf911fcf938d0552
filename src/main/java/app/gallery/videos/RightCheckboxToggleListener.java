/*
 * Handles a tap on the right checkbox of a two-video row, like the left-cell listener but with the
 * false side flag. On every tap that has a position, the image and the adapter's checkedKeys set
 * change. The listener then hears onItemLongClick on check and onItemClick on uncheck, but only
 * when the row has a second item.
 */
package app.gallery.videos;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.videos.VideoGalleryAdapter.VideoItemHolder;

import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;

import kotlin.jvm.internal.Intrinsics;

public final class RightCheckboxToggleListener implements View.OnClickListener {
    public final VideoItemHolder holder;
    public final VideoGalleryAdapter adapter;

    public RightCheckboxToggleListener(VideoItemHolder itemHolder, VideoGalleryAdapter adapter) {
        this.holder = itemHolder;
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "this$1");
        // NO_POSITION means the holder has no adapter position, for example while it is being
        // removed, so the tap is ignored.
        if (holder.getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
            // The false flag keys the right cell, so it never matches the key of the left cell in
            // the same row.
            GalleryItemKey galleryItemKey = new GalleryItemKey(holder.getAbsoluteAdapterPosition(), false);
            if (adapter.checkedKeys.contains(galleryItemKey)) {
                ((ImageView) holder.itemView.findViewById(R.id.secondCheckbox)).setImageResource(R.drawable.ic_unchecked_converter);
                adapter.checkedKeys.remove(galleryItemKey);
                // A row's second item can be null; then the key is still removed and the box shows
                // unchecked, but no listener call is made.
                FileManagerItem item = adapter.items.get(holder.getAbsoluteAdapterPosition()).getSecond();
                if (item != null) {
                    VideoGalleryAdapter.Listener listener = adapter.listener;
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            } else {
                ((ImageView) holder.itemView.findViewById(R.id.secondCheckbox)).setImageResource(R.drawable.ic_checked_converter);
                adapter.checkedKeys.add(galleryItemKey);
                // The same null case applies on checking: the key is added and the box shows
                // checked, but the listener is not told.
                FileManagerItem item = adapter.items.get(holder.getAbsoluteAdapterPosition()).getSecond();
                if (item != null) {
                    VideoGalleryAdapter.Listener listener2 = adapter.listener;
                    if (listener2 != null) {
                        listener2.onItemLongClick(item);
                    }
                }
            }
        }
    }
}
