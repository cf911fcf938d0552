package app.downloads.ui.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.example.savefromNew.common.model.FileManagerItem;

/** Delete entry of the popup: hands the document and position to the listener, then closes it */
public final class PopupDeleteClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    /**
     * The document is fixed when the popup is built, while the position is read only on click.
     */
    public final FileManagerItem document;
    public final FileListAdapter.FileViewHolder holder;
    public final PopupWindow popupWindow;

    @Override
    public final void onClick(View view) {
        // The listener may be null; logging and dismissal happen either way.
        FileListAdapter.FileActionListener listener = adapter.listener;
        // getAdapterPosition returns -1 when the holder has no current adapter position, and that
        // value is passed on unchanged.
        if (listener != null) {
            // onDeleteRequested gets the document and the position read at click time.
            listener.onDeleteRequested(document, holder.getAdapterPosition());
        }
        // The clicked view id and the extension are logged before the popup is dismissed.
        holder.logMenuEvent(view.getId(), document.getExtension());
        // dismiss runs on every click, so each popup carries out at most one action through this
        // entry.
        popupWindow.dismiss();
    }

    public PopupDeleteClickListener(FileListAdapter adapter, FileManagerItem document,
            FileListAdapter.FileViewHolder holder, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.document = document;
        this.holder = holder;
        this.popupWindow = popupWindow;
    }
}
