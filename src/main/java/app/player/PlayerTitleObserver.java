/*
 * Shows each new title of the playing item. In video mode it fills the video title and hides the
 * collapse control; in audio mode it finds the playlist item with that name, loads its album art
 * into the cover or falls back to a default drawable, and then sets the audio title.
 */
package app.player;

import android.net.Uri;
import android.view.View;

import com.example.savefromNew.R;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.player.VideoPlayerActivity;

import androidx.lifecycle.Observer;

import java.io.File;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerTitleObserver implements Observer {
    public final VideoPlayerActivity activity;

    public PlayerTitleObserver(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onChanged(Object value) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        String title = (String) value;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
        String path = null;
        if (playerViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        } else if (playerViewModel.isVideo) {
            videoPlayerActivity.getBinding().tvVideoTitle.setText(title);
            View collapseView = videoPlayerActivity.getBinding().ivCollapsePlayer;
            Intrinsics.checkNotNullExpressionValue(collapseView, "binding.ivCollapsePlayer");
            collapseView.setVisibility(View.GONE);
        } else {
            // Linear search for the first FileManagerItem whose getName equals the title; with a
            // null list or no match, path stays null, and later duplicates of a name are never
            // reached.
            Iterable items = playerViewModel.items;
            if (items != null) {
                Iterator it = items.iterator();
                Object item;
                while (true) {
                    if (!it.hasNext()) {
                        item = null;
                        break;
                    }
                    item = it.next();
                    if (Intrinsics.areEqual(((FileManagerItem) item).getName(), title)) {
                        break;
                    }
                }
                FileManagerItem fileManagerItem = (FileManagerItem) item;
                if (fileManagerItem != null) {
                    path = fileManagerItem.getPath();
                }
            }
            // With no path the URI is Uri.EMPTY and getAlbumArtUri is not called; otherwise the
            // activity derives the URI from the file.
            Uri uri = path == null ? Uri.EMPTY : videoPlayerActivity.getAlbumArtUri(new File(path));
            if (!Intrinsics.areEqual(uri, Uri.EMPTY)) {
                videoPlayerActivity.getBinding().ivAudioCover.setImageURI(uri);
            }
            // The default icon replaces the cover when no URI was found or when setImageURI left
            // no drawable; a track missing from items gets EMPTY and the default icon, even if an
            // earlier track's cover was showing.
            if (videoPlayerActivity.getBinding().ivAudioCover.getDrawable() == null || Intrinsics.areEqual(uri, Uri.EMPTY)) {
                videoPlayerActivity.getBinding().ivAudioCover.setImageResource(R.drawable.ic_audio_player);
            }
            videoPlayerActivity.getBinding().tvAudioTitle.setText(title);
        }
    }
}
