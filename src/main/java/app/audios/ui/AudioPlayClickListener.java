/*
 * Chooses between selection and playback on each tap. It reads the shared App.isScanning flag at
 * click time, not when the listener was attached.
 */
package app.audios.ui;

import android.view.View;
import android.widget.ImageView;

import app.analytics.AnalyticsManager;

import com.example.savefromNew.App;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.R;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tap on a row's play control: while App.isScanning the tap becomes a checkbox toggle, otherwise
 * it logs a play event and hands the item to onItemPlay.
 */
public final class AudioPlayClickListener implements View.OnClickListener {
    public final AudioAdapter.AudioViewHolder holder;
    public final AudioAdapter adapter;

    @Override
    public final void onClick(View view) {
        AudioAdapter.AudioViewHolder holder = this.holder;
        AudioAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "this$1");
        // During scanning the tap is routed to the row's checkbox via performClick, so the
        // checkbox's own click handler toggles selection and no play event is logged.
        if (App.isScanning) {
            ((ImageView) holder.itemView.findViewById(R.id.checkbox)).performClick();
            return;
        }
        // The item is looked up at the holder's current absolute position, and getFirst takes the
        // FileManagerItem half of that pair.
        FileManagerItem audio = adapter.items.get(holder.getAbsoluteAdapterPosition()).getFirst();
        AnalyticsManager analytics = adapter.getAnalytics();
        Pair[] params = new Pair[2];
        // Event parameters are a fixed storage_place of audio plus the file's extension, for
        // example storage_place=audio, file_format=mp3.
        params[0] = new Pair<>("storage_place", "audio");
        String extension = audio.getExtension();
        params[1] = new Pair<>("file_format", extension);
        analytics.trackEvent(com.example.savefromNew.R.string.event_storage_file_play, kotlin.collections.MapsKt.mapOf(params));
        AudioAdapter.AudioItemListener audioItemListener = adapter.listener;
        // The event is logged even when no listener is set to start playback.
        if (audioItemListener != null) {
            audioItemListener.onItemPlay(audio);
        }
    }

    public AudioPlayClickListener(AudioAdapter.AudioViewHolder viewHolder, AudioAdapter audioAdapter) {
        this.holder = viewHolder;
        this.adapter = audioAdapter;
    }
}
