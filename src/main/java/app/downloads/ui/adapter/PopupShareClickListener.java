package app.downloads.ui.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.example.savefromNew.common.model.FileManagerItem;

/** PopupWindow item that passes the document to the listener, then closes the popup */
public final class PopupShareClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    /**
     * This is captured when the popup is created. Share takes no position, so a later change to
     * the list does not change which file is shared.
     */
    public final FileManagerItem document;
    public final FileListAdapter.FileViewHolder holder;
    /**
     * The holder is used here only for logging, because the share call takes no position.
     */
    public final PopupWindow popupWindow;

    @Override
    public final void onClick(View view) {
        // The listener may be null; logging and dismissal happen either way.
        FileListAdapter.FileActionListener listener = adapter.listener;
        if (listener != null) {
            // Only the document goes to onShareRequested; the position is not passed.
            listener.onShareRequested(document);
        }
        // The event is logged by view id and extension, then the popup always closes.
        holder.logMenuEvent(view.getId(), document.getExtension());
        popupWindow.dismiss();
    }

    public PopupShareClickListener(FileListAdapter adapter, FileManagerItem document,
            FileListAdapter.FileViewHolder holder, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.document = document;
        this.holder = holder;
        this.popupWindow = popupWindow;
    }
}
