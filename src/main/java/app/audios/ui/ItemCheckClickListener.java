/*
 * Toggles one row's selection. The adapter's checkedPositions collection records checked rows by
 * adapter position. Each click moves the holder's current position in or out, swaps the checkbox
 * drawable and notifies the listener.
 */
package app.audios.ui;

import android.view.View;
import android.widget.ImageView;

import com.example.savefromNew.R;

import kotlin.jvm.internal.Intrinsics;

public final class ItemCheckClickListener implements View.OnClickListener {
    public final AudioAdapter.AudioViewHolder holder;
    public final AudioAdapter adapter;

    @Override
    public final void onClick(View view) {
        AudioAdapter adapter = this.adapter;
        AudioAdapter.AudioViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        // If the row is already checked, remove it, show the unchecked icon and report
        // onItemClick. Otherwise add it, show the checked icon and report onItemLongClick. Both
        // branches send the FileManagerItem at that position.
        if (adapter.checkedPositions.contains(holder.getAbsoluteAdapterPosition())) {
            adapter.checkedPositions.remove(Integer.valueOf(holder.getAbsoluteAdapterPosition()));
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.checkbox);
            imageView.setImageResource(R.drawable.ic_unchecked_converter);
            AudioAdapter.AudioItemListener audioItemListener = adapter.listener;
            if (audioItemListener != null) {
                audioItemListener.onItemClick(adapter.items.get(holder.getAbsoluteAdapterPosition()).getFirst());
            }
        } else {
            // The stored value is the current absolute position, so the next click on the same row
            // finds it and takes the removal branch.
            adapter.checkedPositions.add(Integer.valueOf(holder.getAbsoluteAdapterPosition()));
            ImageView imageView2 = (ImageView) holder.itemView.findViewById(R.id.checkbox);
            imageView2.setImageResource(R.drawable.ic_checked_converter);
            AudioAdapter.AudioItemListener audioItemListener2 = adapter.listener;
            if (audioItemListener2 != null) {
                audioItemListener2.onItemLongClick(adapter.items.get(holder.getAbsoluteAdapterPosition()).getFirst());
            }
        }
    }

    public ItemCheckClickListener(AudioAdapter audioAdapter, AudioAdapter.AudioViewHolder viewHolder) {
        this.adapter = audioAdapter;
        this.holder = viewHolder;
    }
}
