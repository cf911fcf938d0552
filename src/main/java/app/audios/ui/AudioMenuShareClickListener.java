/*
 * Share entry of an audio row's popup menu. A click runs the listener call, then the holder's menu
 * report, then the dismissal, all on references captured at construction.
 */
package app.audios.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.example.savefromNew.common.model.FileManagerItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Popup menu entry that forwards the audio to onItemShare with false, records the menu event,
 * then closes the popup.
 */
public final class AudioMenuShareClickListener implements View.OnClickListener {
    public final FileManagerItem audio;
    public final AudioAdapter.AudioViewHolder holder;
    public final AudioAdapter adapter;
    public final PopupWindow popupWindow;

    @Override
    public final void onClick(View view) {
        AudioAdapter adapter = this.adapter;
        FileManagerItem audio = this.audio;
        AudioAdapter.AudioViewHolder holder = this.holder;
        PopupWindow popupWindow = this.popupWindow;
        // A null captured reference makes these checks throw before sharing starts.
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(audio, "$audio");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        Intrinsics.checkNotNullParameter(popupWindow, "$popupWindow");
        AudioAdapter.AudioItemListener audioItemListener = adapter.listener;
        // The false flag is passed to the listener as given; this handler attaches no meaning to
        // it.
        if (audioItemListener != null) {
            audioItemListener.onItemShare(audio, false);
        }
        int id = view.getId();
        // The extension must not be null because reportMenuEvent takes it as text. A null
        // extension throws here, after the share call has already run and before the popup closes.
        String extension = audio.getExtension();
        Intrinsics.checkNotNullExpressionValue(extension, "audio.extension");
        holder.reportMenuEvent(id, extension);
        popupWindow.dismiss();
    }

    public AudioMenuShareClickListener(AudioAdapter audioAdapter, FileManagerItem audio, AudioAdapter.AudioViewHolder viewHolder, PopupWindow popupWindow) {
        this.adapter = audioAdapter;
        this.audio = audio;
        this.holder = viewHolder;
        this.popupWindow = popupWindow;
    }
}
