package app.audios.ui;

import android.view.View;
import android.widget.ImageView;

import com.example.savefromNew.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Toggles the row's checked state in the adapter's checkedPositions set, swaps the checkbox icon
 * to match and tells the listener which item changed.
 */
public final class ItemCheckClickListener implements View.OnClickListener {
    public final AudioAdapter.AudioViewHolder holder;
    public final AudioAdapter owner;

    @Override
    public final void onClick(View view) {
        AudioAdapter this$0 = this.owner;
        AudioAdapter.AudioViewHolder this$1 = this.holder;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(this$1, "this$1");
        // Membership is keyed by absolute adapter position, so the set must be updated whenever
        // rows are inserted or removed, or it will point at other items.
        if (this$0.checkedPositions.contains(this$1.getAbsoluteAdapterPosition())) {
            // Boxing with Integer.valueOf picks remove(Object) over remove(int index), so the
            // value is removed, not the element at that index.
            this$0.checkedPositions.remove(Integer.valueOf(this$1.getAbsoluteAdapterPosition()));
            ImageView imageView = (ImageView) this$1.itemView.findViewById(R.id.checkbox);
            imageView.setImageResource(R.drawable.ic_unchecked_converter);
            AudioAdapter.AudioItemListener audioItemListener = this$0.listener;
            if (audioItemListener != null) {
                // Unchecking reports onItemClick and checking reports onItemLongClick; listeners
                // rely on this pairing.
                audioItemListener.onItemClick(this$0.items.get(this$1.getAbsoluteAdapterPosition()).getFirst());
            }
        } else {
            this$0.checkedPositions.add(Integer.valueOf(this$1.getAbsoluteAdapterPosition()));
            ImageView imageView2 = (ImageView) this$1.itemView.findViewById(R.id.checkbox);
            imageView2.setImageResource(R.drawable.ic_checked_converter);
            AudioAdapter.AudioItemListener audioItemListener2 = this$0.listener;
            if (audioItemListener2 != null) {
                audioItemListener2.onItemLongClick(this$0.items.get(this$1.getAbsoluteAdapterPosition()).getFirst());
            }
        }
    }

    public ItemCheckClickListener(AudioAdapter audioAdapter, AudioAdapter.AudioViewHolder viewHolder) {
        this.owner = audioAdapter;
        this.holder = viewHolder;
    }
}
