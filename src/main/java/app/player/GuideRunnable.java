package app.player;

import com.example.savefromNew.player.VideoPlayerActivity;
import com.google.android.exoplayer2.ui.PlayerView;

import n.o.c.Intrinsics;
import n.s.KProperty;

/**
 * Shows the end-of-video guide once in the last 20 seconds of a video longer than 20 seconds,
 * unless it was dismissed.
 */
public final class GuideRunnable implements Runnable {
    public final VideoPlayerActivity activity;

    public GuideRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public final void run() {
        VideoPlayerActivity videoPlayerActivity = this.activity;
        Intrinsics.e(videoPlayerActivity, "this$0");
        KProperty<Object>[] properties = VideoPlayerActivity.bindingDelegates;
        // Example: duration 60000 ms at position 45000 ms leaves 15000 ms, which is under 20000,
        // so the guide appears.
        if (videoPlayerActivity.getBinding().playerView.getPlayer().getDuration() > 20000 && videoPlayerActivity.getBinding().playerView.getPlayer().getDuration() - videoPlayerActivity.getBinding().playerView.getPlayer().a() < 20000 && !videoPlayerActivity.getAppPreferences().preferences.getBoolean("pref_video_guide", false)) {
            PlayerViewModel playerViewModel = videoPlayerActivity.viewModel;
            if (playerViewModel == null) {
                Intrinsics.l("viewModel");
                throw null;
            } else if (!playerViewModel.isLoading) {
                PlayerView playerView = videoPlayerActivity.getBinding().playerView;
                playerView.i(playerView.h());
                videoPlayerActivity.showGuide();
            }
        }
    }
}
