/*
 * Opens the holder's popup menu on a long press, anchored to the pressed view.
 */
package app.audios.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewHolderLongClickListener implements View.OnLongClickListener {
    public final AudioAdapter.AudioViewHolder holder;

    @Override
    public final boolean onLongClick(View view) {
        AudioAdapter.AudioViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        holder.showPopupMenu(view);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    public ViewHolderLongClickListener(AudioAdapter.AudioViewHolder viewHolder) {
        this.holder = viewHolder;
    }
}
