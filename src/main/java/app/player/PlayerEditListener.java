/*
 * Opens the player's edit dialog, picking video or audio texts from the view model's isVideo flag,
 * with a buy button wired to PlayerComingSoonListener. The window is kept non-focusable while it
 * is shown, given the system UI value 5894 that ImmersiveModeRunnable also uses, and then made
 * focusable again.
 */
package app.player;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.savefromNew.R;
import com.example.savefromNew.player.VideoPlayerActivity;

import app.ads.CommonUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerEditListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public PlayerEditListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        AlertDialog.Builder builder = new AlertDialog.Builder(videoPlayerActivity);
        // viewModel is read once for the title and again for the message; if either read finds it
        // unset, the click throws and no dialog is built.
        PlayerViewModel titleViewModel = videoPlayerActivity.viewModel;
        if (titleViewModel != null) {
            // Example: with isVideo true the dialog uses video_edit_title and video_edit_desc,
            // with false the audio pair; the null negative listener lets cancel simply dismiss.
            AlertDialog.Builder dialogBuilder = builder.setTitle(titleViewModel.isVideo ? R.string.video_edit_title : R.string.audio_edit_title).setPositiveButton(R.string.buy, new PlayerComingSoonListener(videoPlayerActivity)).setNegativeButton(R.string.cancel, null);
            PlayerViewModel messageViewModel = videoPlayerActivity.viewModel;
            if (messageViewModel != null) {
                String description = videoPlayerActivity.getString(messageViewModel.isVideo ? R.string.video_edit_desc : R.string.audio_edit_desc);
                Intrinsics.checkNotNullExpressionValue(description, "getString(if (viewModel.isVideo) R.string.video_edit_desc else R.string.audio_edit_desc)");
                AlertDialog dialog = dialogBuilder.setMessage(CommonUtilsKt.bulletList(description, videoPlayerActivity)).create();
                // getWindow can return null; then no flag is set and the dialog is shown
                // focusable.
                Window window = dialog.getWindow();
                if (window != null) {
                    // While the dialog is not focusable, showing it does not take focus and bring
                    // the system bars back.
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                dialog.show();
                Window shownWindow = dialog.getWindow();
                View decorView = shownWindow == null ? null : shownWindow.getDecorView();
                if (decorView != null) {
                    // Applied after show, to the dialog as displayed; a null window or decor view
                    // skips it.
                    decorView.setSystemUiVisibility(5894);
                }
                Window focusWindow = dialog.getWindow();
                if (focusWindow != null) {
                    // Once the dialog is visible, clearing the flag lets its window take focus and
                    // receive key input such as back.
                    focusWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            } else {
                // The intrinsic always throws here, so throw null is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
}
