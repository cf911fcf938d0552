package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Holds the player screen views: the PlayerView, the four icons, the two bars and the title and
 * duration texts.
 */
public final class PlayerControlsBinding implements h.d0.a {
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final ImageView iconFirst;
    @NonNull
    public final ImageView iconSecond;
    @NonNull
    public final ImageView iconThird;
    @NonNull
    public final ImageView iconFourth;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final LinearLayout controlsBar;
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView durationText;

    /**
     * Arguments must be passed in the order declared. Several share a type, so swapping two
     * ImageViews or LinearLayouts still compiles but binds the wrong view.
     */
    public PlayerControlsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame,
            @NonNull ImageView iconFirst, @NonNull ImageView iconSecond,
            @NonNull ImageView iconThird, @NonNull ImageView iconFourth,
            @NonNull LinearLayout bottomBar, @NonNull LinearLayout controlsBar,
            @NonNull ConstraintLayout progressHost, @NonNull PlayerView playerView,
            @NonNull TextView titleText, @NonNull TextView durationText) {
        this.frame = frame;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.bottomBar = bottomBar;
        this.controlsBar = controlsBar;
        this.playerView = playerView;
        this.titleText = titleText;
        this.durationText = durationText;
    }
}
