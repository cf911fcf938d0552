package app.player;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.example.savefromNew.R;
import com.example.savefromNew.player.VideoPlayerActivity;

import app.ads.CommonUtilsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * Shows a video or audio edit dialog with a buy option, keeping the player's immersive mode while
 * it is open.
 */
public final class PlayerEditListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public PlayerEditListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        KProperty<Object>[] properties = VideoPlayerActivity.bindingDelegates;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        AlertDialog.Builder builder = new AlertDialog.Builder(videoPlayerActivity);
        PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
        if (playerViewModel != null) {
            AlertDialog.Builder dialogBuilder = builder.setTitle(playerViewModel.isVideo ? R.string.video_edit_title : R.string.audio_edit_title).setPositiveButton(R.string.buy, new PlayerComingSoonListener(videoPlayerActivity)).setNegativeButton(R.string.cancel, null);
            PlayerViewModel playerViewModel2 = videoPlayerActivity.viewModel;
            if (playerViewModel2 != null) {
                String string = videoPlayerActivity.getString(playerViewModel2.isVideo ? R.string.video_edit_desc : R.string.audio_edit_desc);
                Intrinsics.checkNotNullExpressionValue(string, "getString(if (viewModel.isVideo) R.string.video_edit_desc else R.string.audio_edit_desc)");
                AlertDialog dialog = dialogBuilder.setMessage(CommonUtilsKt.bulletList(string, videoPlayerActivity)).create();
                Window window = dialog.getWindow();
                if (window != null) {
                    // Flag 8 is FLAG_NOT_FOCUSABLE; while set, showing the dialog does not take
                    // focus and bring the system bars back.
                    window.setFlags(8, 8);
                }
                dialog.show();
                Window window2 = dialog.getWindow();
                View decorView = window2 == null ? null : window2.getDecorView();
                if (decorView != null) {
                    // 5894 applies sticky immersive flags to the dialog window so the system bars
                    // stay hidden.
                    decorView.setSystemUiVisibility(5894);
                }
                Window window3 = dialog.getWindow();
                if (window3 != null) {
                    // Focus is restored after show so the dialog buttons can take input.
                    window3.clearFlags(8);
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
}
