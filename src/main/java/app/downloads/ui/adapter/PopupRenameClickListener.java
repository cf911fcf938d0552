/*
 * Click handler for a popup's rename item, built for each popup with the adapter, document, row
 * holder and window it acts on.
 */
package app.downloads.ui.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.example.savefromNew.common.model.FileManagerItem;

/** Rename entry of the popup: hands the document and position to the listener, then closes it */
public final class PopupRenameClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final FileManagerItem document;
    public final FileListAdapter.FileViewHolder holder;
    public final PopupWindow popupWindow;

    @Override
    public final void onClick(View view) {
        FileListAdapter.FileActionListener listener = adapter.listener;
        if (listener != null) {
            // The position is read at click time rather than when the popup was built, so it
            // reflects any shift in the list since then; the document is the one captured at
            // construction.
            listener.onRenameRequested(document, holder.getAdapterPosition());
        }
        holder.logMenuEvent(view.getId(), document.getExtension());
        popupWindow.dismiss();
    }

    public PopupRenameClickListener(FileListAdapter adapter, FileManagerItem document,
            FileListAdapter.FileViewHolder holder, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.document = document;
        this.holder = holder;
        this.popupWindow = popupWindow;
    }
}
