/*
 * Deletes a converter queue entry from its popup menu. It removes the row's item from the shared
 * App.fileManagerItems, tells the adapter the row was removed, and closes the popup.
 */
package app.ui.converter;

import android.view.View;
import android.widget.PopupWindow;

import com.example.savefromNew.App;

import kotlin.jvm.internal.Intrinsics;

public final class PopupDeleteListener implements View.OnClickListener {
    public final ConverterAdapter.ConverterViewHolder viewHolder;
    public final ConverterAdapter adapter;
    public final PopupWindow popupWindow;

    public PopupDeleteListener(ConverterAdapter.ConverterViewHolder viewHolder, ConverterAdapter adapter,
                               PopupWindow popupWindow) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        ConverterAdapter.ConverterViewHolder holder = this.viewHolder;
        ConverterAdapter adapter = this.adapter;
        PopupWindow popupWindow = this.popupWindow;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "this$1");
        Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
        // The holder's adapter position indexes straight into App.fileManagerItems, so adapter
        // rows must match that list one to one; a position of -1 makes remove throw.
        App.fileManagerItems.remove(holder.getAdapterPosition());
        adapter.notifyItemRemoved(holder.getAdapterPosition());
        popupWindow.dismiss();
    }
}
