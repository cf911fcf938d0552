/*
 * Opens the holder's popup menu on a plain tap, anchored to the tapped view. This is the same
 * action the long-press handler performs, but with no return value to consume the event.
 */
package app.audios.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewHolderClickListener implements View.OnClickListener {
    public final AudioAdapter.AudioViewHolder holder;

    @Override
    public final void onClick(View view) {
        AudioAdapter.AudioViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        holder.showPopupMenu(view);
    }

    public ViewHolderClickListener(AudioAdapter.AudioViewHolder viewHolder) {
        this.holder = viewHolder;
    }
}
