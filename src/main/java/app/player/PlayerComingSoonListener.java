package app.player;

import android.content.DialogInterface;
import android.view.View;

import com.example.savefromNew.R;
import com.example.savefromNew.player.VideoPlayerActivity;
import com.google.android.material.snackbar.Snackbar;

import n.o.c.Intrinsics;
import n.s.KProperty;

/**
 * Positive dialog button in the player; it only shows a long "coming soon" snackbar anchored on
 * the edit button.
 */
public final class PlayerComingSoonListener implements DialogInterface.OnClickListener {
    public final VideoPlayerActivity activity;

    public PlayerComingSoonListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        KProperty<Object>[] properties = VideoPlayerActivity.bindingDelegates;
        Intrinsics.e(videoPlayerActivity, "this$0");
        Snackbar snackbar = Snackbar.j(videoPlayerActivity.getBinding().ivEdit, R.string.coming_soon, 0);
        Intrinsics.d(snackbar, "make(binding.ivEdit, R.string.coming_soon, Snackbar.LENGTH_LONG)");
        View view = snackbar.f;
        Intrinsics.d(view, "snackBar.view");
        // System window insets are ignored so the immersive player does not add padding to the
        // snackbar.
        view.setFitsSystemWindows(false);
        h.j.k.p_2.c_2.d(view, null);
        snackbar.k();
    }
}
