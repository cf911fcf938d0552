/*
 * Shows the download queue as a RecyclerView list, filling each row's title, type icon, format
 * label, status and no-sound marker from the DownloadObject at its position. Binding starts a
 * FrameExtractThread per row, which may later replace the type icon with a video frame through
 * FrameSetter, matched by the view's tag. Canceled and waiting rows get different tap and
 * long-press listeners. These open popup menus whose item listeners read items, callbacks and
 * restartHandler back from this adapter by the bound position.
 */
package app.download.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.download.callbacks.DownloadItemDeleteListener;
import app.download.callbacks.DownloadItemMenuListener;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

public class DownloadQueueAdapter extends RecyclerView.Adapter {
    /**
     * Receives delete requests from both popup menus.
     */
    public final DownloadItemDeleteListener callbacks;
    /**
     * Receives restart requests from the canceled-download menu, together with the row position.
     */
    public final DownloadItemMenuListener restartHandler;

    public final Fragment fragment;
    /**
     * Public and not final, so the menu listeners read it at click time and it can be replaced as
     * a whole; getItemCount follows its size.
     */
    public ArrayList<DownloadObject> items;

    public DownloadQueueAdapter(ArrayList<DownloadObject> items, Fragment fragment, DownloadItemDeleteListener callbacks, DownloadItemMenuListener restartHandler) {
        this.items = items;
        this.fragment = fragment;
        this.callbacks = callbacks;
        this.restartHandler = restartHandler;
    }

    /**
     * Builds a new popup anchored to the tapped view on each call; when the fragment has no
     * context (not attached), nothing is shown.
     */
    public final void showCanceledMenu(View v, int position) {
        if (fragment.getContext() != null) {
            PopupMenu popup = new PopupMenu(fragment.getContext(), v);
            popup.setOnMenuItemClickListener(new CanceledMenuListener(this, position));
            popup.getMenuInflater().inflate(R.menu.canceled_file_kebab_menu, popup.getMenu());
            popup.show();
        }
    }

    /**
     * Same as the canceled menu but with the waiting-in-queue menu, whose listener handles only
     * delete.
     */
    public final void showWaitingMenu(View v, int position) {
        if (fragment.getContext() != null) {
            PopupMenu popup = new PopupMenu(fragment.getContext(), v);
            popup.setOnMenuItemClickListener(new WaitingMenuListener(this, position));
            popup.getMenuInflater().inflate(R.menu.waiting_in_queue_file_kebab_menu, popup.getMenu());
            popup.show();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_download_queue, parent, false);
        return new DownloadItemViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadItemViewHolder downloadItemViewHolder = (DownloadItemViewHolder) holder;
        // A null entry returns early, so a recycled holder keeps whatever its previous bind set.
        if (items.get(position) == null) {
            return;
        }

        downloadItemViewHolder.titleView.setText(items.get(position).title);
        RequestManager iconManager = Glide.with(fragment);
        // The name holds the format label and must not be null, since a switch on a null String
        // throws NullPointerException. For example, "WEBM" falls to default and gets the video
        // icon.
        String type = items.get(position).name;
        int drawableId;
        switch (type) {
            case "MP3":
                drawableId = R.drawable.ic_noun_audio_folder_1;
                break;
            case "JPG":
                drawableId = R.drawable.ic_noun_image_folder_1;
                break;
            default:
                drawableId = R.drawable.ic_noun_video_folder_1;
                break;
        }
        iconManager.load(drawableId).into(downloadItemViewHolder.typeIcon);
        // A new thread starts on every bind, so scrolling can start several extractions for one
        // recycled view; the view keeps the latest, and only its frame is shown.
        FrameExtractThread extraction = new FrameExtractThread(this, items.get(position).url, downloadItemViewHolder.typeIcon);
        // The tag marks the latest extraction for this view, and FrameSetter draws only while the
        // tag still points at its own thread. Setting it before start puts the tag in place before
        // any result arrives.
        downloadItemViewHolder.typeIcon.setTag(R.id.image_view_type_icon, extraction);
        extraction.start();

        String mimeType;
        // For example, "MP4" gives "video/mp4", while any name not listed gives an empty label.
        switch (items.get(position).name) {
            case "JPG":
                mimeType = "document/jpg";
                break;
            case "WEBM":
                mimeType = "video/webm";
                break;
            case "3GP":
                mimeType = "video/3gp";
                break;
            case "MP3":
                mimeType = "audio/mpeg";
                break;
            case "MP4":
                mimeType = "video/mp4";
                break;
            default:
                mimeType = "";
                break;
        }
        downloadItemViewHolder.formatView.setText(mimeType);

        // isCanceled marks a canceled download here; status text, color and both listeners follow
        // from it.
        if (items.get(position).isCanceled) { // is canceled
            downloadItemViewHolder.statusView.setText(fragment.getResources().getString(R.string.canceled));
            downloadItemViewHolder.statusView.setTextColor(fragment.getResources().getColor(R.color.download_queue_status_canceled));
            // Listeners keep the bind-time position and index into items when clicked. Both
            // listeners are replaced on every bind because holders are recycled.
            downloadItemViewHolder.menuButton.setOnClickListener(new CanceledClickListener(this, position));
            downloadItemViewHolder.clickArea.setOnLongClickListener(new CanceledLongClickListener(this, position));
        } else { // waiting in queue
            downloadItemViewHolder.statusView.setText(fragment.getResources().getString(R.string.waiting_in_queue));
            downloadItemViewHolder.statusView.setTextColor(fragment.getResources().getColor(R.color.download_queue_status_waiting));
            downloadItemViewHolder.menuButton.setOnClickListener(new WaitingClickListener(this, position));
            downloadItemViewHolder.clickArea.setOnLongClickListener(new WaitingLongClickListener(this, position));
        }

        // Visibility is set in both branches so a recycled row does not keep a no-sound icon from
        // another item.
        if (items.get(position).isNoAudio) {
            downloadItemViewHolder.noSoundIcon.setVisibility(View.VISIBLE);
        } else {
            downloadItemViewHolder.noSoundIcon.setVisibility(View.GONE);
        }
    }
}
