/*
 * Dismisses the player guide without saving anything: unlike GuideConfirmListener it writes no
 * preference, but sets the view model's isGuideDismissed flag and hides the guide.
 */
package app.player;

import android.view.View;

import com.example.savefromNew.player.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GuideDismissListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public GuideDismissListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
        if (playerViewModel != null) {
            // Setting isGuideDismissed first stops GuideRunnable from reopening the guide for this video.
            playerViewModel.isGuideDismissed = true;
            videoPlayerActivity.hideGuide();
            return;
        }
        // The intrinsic always throws when viewModel is unset, so the throw null below never runs.
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }
}
