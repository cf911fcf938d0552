/*
 * Handles a tap on the title of a row's right video, mirroring the image tap: during a scan it
 * clicks the row's secondCheckbox, otherwise it plays the pair's second item.
 */
package app.gallery.videos;

import android.view.View;
import android.widget.ImageView;

import app.gallery.videos.VideoGalleryAdapter.VideoItemHolder;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tap on the title of the second (right) video of a two-video row.
 */
public final class RightTitleClickListener implements View.OnClickListener {
    public final VideoItemHolder holder;
    public final VideoGalleryAdapter adapter;

    public RightTitleClickListener(VideoItemHolder itemHolder, VideoGalleryAdapter adapter) {
        this.holder = itemHolder;
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each check throws if its field is null; the constructor stores the arguments without
        // checking them.
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "this$1");
        // performClick runs the checkbox's own click listener, so in scan mode that handler
        // decides the selection and no video is played.
        if (App.isScanning) {
            ((ImageView) holder.itemView.findViewById(R.id.secondCheckbox)).performClick();
            return;
        }
        FileManagerItem item = adapter.items.get(holder.getAbsoluteAdapterPosition()).getSecond();
        // The second slot is nullable; a pair without a second video makes checkNotNull throw
        // instead of playing.
        Intrinsics.checkNotNull(item);
        holder.playVideo(item);
    }
}
