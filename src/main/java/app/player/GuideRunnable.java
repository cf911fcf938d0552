/*
 * Decides whether to open the player guide: it shows the controller and the guide only near the
 * end of a long item, and only when the guide was neither confirmed in preferences nor dismissed
 * in the view model.
 */
package app.player;

import com.example.savefromNew.player.VideoPlayerActivity;
import com.google.android.exoplayer2.ui.PlayerView;

import kotlin.jvm.internal.Intrinsics;

public final class GuideRunnable implements Runnable {
    public final VideoPlayerActivity activity;

    public GuideRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void run() {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        Intrinsics.checkNotNullParameter(videoPlayerActivity, "this$0");
        // Durations are in milliseconds, so both limits are 20 seconds; a 60000 ms video at 45000
        // has 15000 left and qualifies, while a 15000 ms clip never does.
        if (videoPlayerActivity.getBinding().playerView.getPlayer().getDuration() > 20000 && videoPlayerActivity.getBinding().playerView.getPlayer().getDuration() - videoPlayerActivity.getBinding().playerView.getPlayer().getCurrentPosition() < 20000 && !videoPlayerActivity.getAppPreferences().getPreferences().getBoolean("pref_video_guide", false)) {
            PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
            if (playerViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            } else if (!playerViewModel.isGuideDismissed) {
                PlayerView playerView = videoPlayerActivity.getBinding().playerView;
                // The controller is opened before showGuide is called.
                playerView.showController();
                videoPlayerActivity.showGuide();
            }
        }
    }
}
