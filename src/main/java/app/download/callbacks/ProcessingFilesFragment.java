/*
 * Shows the download in progress and the queue behind it, and turns the user's menu choices into
 * pause, cancel, delete and analytics calls. The hosting activity drives it: updateProgress
 * refreshes the current-download block and records currentDownload, updateQueue rebinds the
 * adapter, and onNetworkError stops the active item. Views exist only after onCreateView, so null
 * checks on progressBar, adapter and emptyState drop updates that arrive earlier. The kebab icon
 * and a long press on the block open a popup whose listener reads currentDownload and calls
 * removeDownload, deleteTempFile and logDownloadEvent here. On creation the block is refilled from
 * the saved event preferences and the queue from the fragment arguments.
 */
package app.download.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsManager;
import app.ads.InjectionKt;
import app.download.holder.DownloadQueueAdapter;
import app.gallery.model.DownloadedLiveDataObject;
import app.ads.CommonUtilsKt;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.main.MainActivity;
import com.bumptech.glide.Glide;
import com.downloader.PRDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ProcessingFilesFragment extends Fragment
        implements MainActivity.QueueStateController, MainActivity.QueueListController,
        MainActivity.QueueViewHolder, MainActivity.NetworkErrorListener, DownloadListenerMarker, DownloadItemDeleteListener,
        DownloadItemMenuListener {

    public final AnalyticsManager analytics = InjectionKt.provideAnalyticsManager(this);

    /**
     * The download the menu actions act on: updateProgress sets it while progress is below 100 and
     * clears it when a download finishes with the queue empty; onNetworkError replaces it with
     * downloadObject.
     */
    public DownloadObject currentDownload;
    public ArrayList<DownloadObject> downloadQueue;
    public DownloadQueueAdapter adapter;
    public RecyclerView queueRecyclerView;
    public TextView titleView;
    public TextView formatView;
    public TextView sizeView;
    public TextView timeView;
    public ImageView noSoundIcon;
    public ImageView typeIcon;
    public ProgressBar progressBar;
    public ConstraintLayout currentDownloadBlock;
    /**
     * Set once a thumbnail has been requested; together with the title check in updateProgress it
     * limits frame extraction to once per new title instead of once per progress tick.
     */
    public boolean thumbnailLoaded = false;
    public LinearLayout emptyState;
    public TextView queueView;
    /**
     * While true, updateProgress leaves the current-download block as it is instead of making it
     * visible again.
     */
    public boolean downloadBlockHidden = false;

    /**
     * Opened in onCreateView; holds the last download's in-progress flag, title, type, no-audio
     * flag and size.
     */
    public SharedPreferences eventPreferences;

    /**
     * Set by NetworkErrorReceiver before onNetworkError: the activity's current download and the
     * events preferences.
     */
    public DownloadObject downloadObject;
    public SharedPreferences preferences;

    public void setDownloadBlockHidden(boolean hide) {
        if (hide) {
            downloadBlockHidden = true;
            if (currentDownloadBlock != null) {
                currentDownloadBlock.setVisibility(View.GONE);
            }
        } else {
            // Showing again only clears the flag; the block becomes visible on the next
            // updateProgress call.
            downloadBlockHidden = false;
        }
    }

    public void updateProgress(int progress, String title, boolean isNoSound, String fileType, long fileSize,
                               long time, DownloadObject download) {
        // progressBar is null until onCreateView has run, so progress that arrives earlier is
        // dropped.
        if (progressBar != null) {
            if (currentDownloadBlock.getVisibility() != View.VISIBLE && !downloadBlockHidden) {
                currentDownloadBlock.setVisibility(View.VISIBLE);
            }
            emptyState.setVisibility(View.GONE);
            // A new title, or no thumbnail yet, first shows the type icon as a placeholder and
            // then starts a thread that replaces it with a frame taken from the download's url.
            if (isAdded() && (!title.equals(titleView.getText().toString()) || !thumbnailLoaded)) {
                thumbnailLoaded = true;
                Glide.with(this).load(iconResFor(fileType)).into(typeIcon);
                new FrameExtractorThread(this, download.url, typeIcon).start();
            }
            progressBar.setProgress(progress);
            titleView.setText(title);
            if (isNoSound) {
                noSoundIcon.setVisibility(View.VISIBLE);
            } else {
                noSoundIcon.setVisibility(View.GONE);
            }
            formatView.setText(mimeTypeOf(fileType));
            // Bytes to megabytes with one decimal, using 1,000,000 per MB: 12,345,678 gives
            // 12.345678, times 10 rounds to 123, and divided by 10 shows 12.3.
            sizeView.setText(String.valueOf((double) (Math.round(((double) fileSize / 1000000) * 10)) / 10));
            if (getActivity() != null) {
                // -456804802 means the remaining time is not known yet
                if (time != -456804802L) {
                    // Up to a minute is shown in seconds: 45,500 ms becomes 45 by integer
                    // division, and a negative time shows 0.
                    if (time <= 60000L) {
                        time /= 1000L;
                        if (time < 0) {
                            timeView.setText(getResources().getString(R.string.time_in_seconds, String.valueOf(0)));
                        } else {
                            timeView.setText(getResources().getString(R.string.time_in_seconds, String.valueOf(time)));
                        }
                    } else if (time > 60001L) {
                        // Longer times split into whole minutes and leftover seconds: 125,000 ms
                        // gives 2 minutes, then (125,000 - 120,000) / 1000 = 5 seconds.
                        int minuteTime = (int) (time / 60000);
                        time = (time - (minuteTime * 60000L)) / 1000L;
                        timeView.setText(getResources().getString(R.string.time_in_minutes, String.valueOf(minuteTime),
                                String.valueOf(time)));
                    }
                } else {
                    timeView.setText(getResources().getString(R.string.calculate_the_time));
                }
            }
            // At 100 percent currentDownload keeps its previous value unless the queue is empty,
            // in which case the empty state returns and nothing is current.
            if (progress != 100) {
                currentDownload = download;
            }
            if (progress == 100 && downloadQueue.size() == 0) {
                emptyState.setVisibility(View.VISIBLE);
                currentDownload = null;
            }
        }
    }

    /**
     * Forwards a queue item's menu click to the activity, which must implement
     * DownloadItemMenuListener; the continue event (code 2) is logged for currentDownload, not for
     * the clicked item.
     */
    @Override
    public void onDownloadItemMenuClicked(DownloadObject download, int position) {
        if (getActivity() != null) {
            DownloadItemMenuListener activity = (DownloadItemMenuListener) getActivity();
            activity.onDownloadItemMenuClicked(download, position);
        }
        if (currentDownload != null) {
            logDownloadEvent(currentDownload, 2);
        }
    }

    /**
     * The updated queue becomes downloadQueue, which the adapter is rebound to; it also decides
     * the queue views' visibility.
     */
    public void updateQueue(ArrayList<DownloadObject> updatedQueue) {
        // The adapter shares this same list object and redraws every row, since
        // notifyDataSetChanged gives no item positions.
        downloadQueue = updatedQueue;
        if (adapter != null) {
            adapter.items = downloadQueue;
            adapter.notifyDataSetChanged();
        }
        // emptyState is non-null only after onCreateView, when the queue views were bound with it;
        // before that only the data is stored.
        if (updatedQueue.size() == 0) {
            if (emptyState != null) {
                queueRecyclerView.setVisibility(View.GONE);
                queueView.setVisibility(View.GONE);
            }
        } else if (emptyState != null) {
            queueRecyclerView.setVisibility(View.VISIBLE);
            queueView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always returns true, and does nothing without a current download. It pauses the current
     * download by id; with a context it also marks it canceled, hands it to the activity, which
     * must implement DownloadItemClickListener, and updates the shared results value.
     */
    public final boolean removeDownload(Context context) {
        if (currentDownload == null) {
            return true;
        } else {
            PRDownloader.pause(currentDownload.id);
            if (context != null) {
                DownloadItemClickListener activity = (DownloadItemClickListener) context;
                currentDownload.isCanceled = true;
                activity.onDownloadItemClicked(currentDownload);
                if (App.resultsLiveData.getValue() != null) {
                    App.resultsLiveData.getValue().setCurrentDownloadObject(currentDownload);
                    MutableLiveData<DownloadedLiveDataObject> resultsLiveData = App.resultsLiveData;
                    // Reposting the unchanged object notifies observers of the in-place change to
                    // it, and postValue may be called from any thread.
                    resultsLiveData.postValue(resultsLiveData.getValue());
                }
            }
            return true;
        }
    }

    /**
     * The network dropped during the download: it is paused and put back in the queue as stopped,
     * to be resumed when the network returns.
     */
    public void onNetworkError(Activity activity) {
        // The object set by the receiver is copied into currentDownload first, because
        // removeDownload acts only on currentDownload.
        currentDownload = downloadObject;
        removeDownload(activity);
    }

    /**
     * Logs, clears the item's temp file, then lets the activity do the actual removal.
     */
    @Override
    public void onDownloadItemDelete(DownloadObject download) {
        // A null download skips the log and the file delete but is still passed on to the
        // activity.
        if (download != null) {
            logDownloadEvent(download, 3);
            // The item's own partial file: App.tempDirectory (deleteTempFile) names the current download's.
            new File(Environment.getExternalStorageDirectory() + "/DownloadHelper/" + download.title + ".temp").delete();
        }
        if (getActivity() != null) {
            DownloadItemDeleteListener activity = (DownloadItemDeleteListener) getActivity();
            activity.onDownloadItemDelete(download);
        }
    }

    /**
     * Maps the file type label to the format text shown; an unknown type such as "MKV" shows an
     * empty string, and a null label throws NullPointerException, as any string switch does.
     */
    public final String mimeTypeOf(String fileType) {
        switch (fileType) {
            case "MP3":
                return "audio/mpeg";
            case "MP4":
                return "video/mp4";
            case "JPG":
                return "document/jpg";
            case "3GP":
                return "video/3gp";
            case "WEBM":
                return "video/webm";
            default:
                return "";
        }
    }

    /**
     * MP3 and JPG get their own icons; every other type, including an empty string, gets the video
     * icon.
     */
    public final int iconResFor(String fileType) {
        switch (fileType) {
            case "MP3":
                return R.drawable.ic_noun_audio_folder_1;
            case "JPG":
                return R.drawable.ic_noun_image_folder_1;
            default:
                return R.drawable.ic_noun_video_folder_1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_processing_files, container, false);
        if (getActivity() != null) {
            eventPreferences = getActivity().getSharedPreferences("shared_prefs_events",
                    Context.MODE_PRIVATE);
        }
        view.findViewById(R.id.mainContainer).setOnClickListener(NoOpClickListener.INSTANCE);
        titleView = view.findViewById(R.id.text_view_title);
        formatView = view.findViewById(R.id.text_view_format);
        queueView = view.findViewById(R.id.text_view_queue);
        sizeView = view.findViewById(R.id.text_view_size);
        emptyState = view.findViewById(R.id.empty_state);
        timeView = view.findViewById(R.id.text_view_time);
        noSoundIcon = view.findViewById(R.id.image_view_no_sound);
        typeIcon = view.findViewById(R.id.image_view_type_icon);
        ImageView menuIcon = view.findViewById(R.id.image_view_menu);
        currentDownloadBlock = view.findViewById(R.id.constraint_layout_current_download_block);
        view.findViewById(R.id.download_video).setOnClickListener(new BrowserNavClickListener(this));

        progressBar = view.findViewById(R.id.progress_bar_download);
        queueRecyclerView = view.findViewById(R.id.recycler_view_download_queue);
        // When a download was in progress, the block is filled from the saved values so it shows
        // before the first updateProgress; the size default of 10,000 bytes displays as 0.0.
        if (eventPreferences.getBoolean("shared_prefs_is_download_in_progress", false)) {
            emptyState.setVisibility(View.GONE);
            titleView.setText(eventPreferences.getString("shared_prefs_current_download_file_title", ""));
            formatView.setText(mimeTypeOf(eventPreferences.getString("shared_prefs_current_download_file_type", "")));
            if (eventPreferences.getBoolean("shared_prefs_current_download_file_is_no_audio", false)) {
                noSoundIcon.setVisibility(View.VISIBLE);
            } else {
                noSoundIcon.setVisibility(View.GONE);
            }
            sizeView.setText(String.valueOf((double) (Math.round(((double) eventPreferences.getLong("shared_prefs_current_download_file_size", 10000) / 1000000) * 10)) / 10));
            // Glide.with(this) needs the fragment attached to a context.
            if (isAdded()) {
                Glide.with(this)
                        .load(iconResFor(eventPreferences.getString("shared_prefs_current_download_file_type", "")))
                        .into(typeIcon);
            }
            currentDownloadBlock.setVisibility(View.VISIBLE);
        }
        // A missing list leaves the queue views as laid out; a non-empty one also hides the empty
        // state.
        if (getArguments() != null) {
            downloadQueue = getArguments().getParcelableArrayList("extra_download_queue");
            if (downloadQueue != null) {
                if (downloadQueue.size() == 0) {
                    queueRecyclerView.setVisibility(View.GONE);
                    queueView.setVisibility(View.GONE);
                } else {
                    queueRecyclerView.setVisibility(View.VISIBLE);
                    emptyState.setVisibility(View.GONE);
                    queueView.setVisibility(View.VISIBLE);
                }
            }
        }
        menuIcon.setOnClickListener(new KebabClickListener(this));
        currentDownloadBlock.setOnLongClickListener(new KebabLongClickListener(this));
        queueRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // downloadQueue can still be null here when there were no arguments or no list in them;
        // updateQueue later replaces the adapter's items.
        adapter = new DownloadQueueAdapter(downloadQueue, this, this, this);
        queueRecyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Deletes the partial file named by App.tempDirectory if it exists; the result of delete is
     * ignored.
     */
    public final void deleteTempFile() {
        File tempFile = new File(Environment.getExternalStorageDirectory() + "/DownloadHelper" + "/"
                + App.tempDirectory + ".temp");
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Mp3 items log without parameters; others send domain, size and quality. Codes with no
     * matching case log nothing.
     */
    public final void logDownloadEvent(DownloadObject download, int actionType) {
        // Action codes are 1 stop, 2 continue and 3 remove, matched as actionType - 1; the cancel
        // menu item passes 1, which hits case 0 and logs a stop event.
        if (download.isMp3) {
            switch (actionType - 1) {
                case 0:
                    analytics.trackEvent(R.string.event_downloads_mp3_stop, Collections.emptyMap());
                    return;
                case 1:
                    analytics.trackEvent(R.string.event_downloads_mp3_continue, Collections.emptyMap());
                    return;
                case 2:
                    analytics.trackEvent(R.string.event_downloads_mp3_remove, Collections.emptyMap());
                    return;
                default:
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("domain", CommonUtilsKt.classifySource(download.parentUrl));
            // file_size is taken from the fileSize field divided by 1000000.
            params.put("file_size", String.valueOf(download.fileSize.longValue() / 1000000L));
            // The size is cut by integer division, so 12,345,678 bytes is logged as "12".
            params.put("quality", download.subname);
            switch (actionType - 1) {
                case 0:
                    analytics.trackEvent(R.string.event_downloads_stop, params);
                    return;
                case 1:
                    analytics.trackEvent(R.string.event_downloads_continue, params);
                    return;
                case 2:
                    analytics.trackEvent(R.string.event_downloads_remove, params);
                    return;
                default:
            }
        }
    }

    /**
     * Does nothing when the fragment has no activity; otherwise anchors a popup at the tapped view
     * and routes its choices to KebabMenuItemListener.
     */
    public final void showKebabMenu(View view) {
        if (getActivity() != null) {
            PopupMenu popupMenu = new PopupMenu(getActivity(), view);
            popupMenu.setOnMenuItemClickListener(new KebabMenuItemListener(this));
            popupMenu.getMenuInflater().inflate(R.menu.download_file_kebab_menu, popupMenu.getMenu());
            popupMenu.show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the view, so the banner container is found in it
        // and filled using the banner unit id from resources.
        CommonUtilsKt.loadBannerAd((FrameLayout) view.findViewById(R.id.fl_banner_container), getString(R.string.admob_banner));
    }
}
