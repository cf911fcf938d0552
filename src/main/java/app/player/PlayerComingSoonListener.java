/*
 * Answers the buy button of the player edit dialog with a long "coming soon" snackbar anchored to
 * the edit icon, with the snackbar's window-inset handling turned off before it is shown.
 */
package app.player;

import android.content.DialogInterface;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.example.savefromNew.R;
import com.example.savefromNew.player.VideoPlayerActivity;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerComingSoonListener implements DialogInterface.OnClickListener {
    public final VideoPlayerActivity activity;

    public PlayerComingSoonListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        Snackbar snackbar = Snackbar.make(videoPlayerActivity.getBinding().ivEdit, R.string.coming_soon, Snackbar.LENGTH_LONG);
        Intrinsics.checkNotNullExpressionValue(snackbar, "make(binding.ivEdit, R.string.coming_soon, Snackbar.LENGTH_LONG)");
        View view = snackbar.getView();
        Intrinsics.checkNotNullExpressionValue(view, "snackBar.view");
        // Turning off fitsSystemWindows and removing the insets listener keeps the snackbar view
        // from padding itself for system window insets; both are done before show so the first
        // layout already uses them.
        view.setFitsSystemWindows(false);
        ViewCompat.setOnApplyWindowInsetsListener(view, null);
        snackbar.show();
    }
}
