package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.savefromNew.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * Holds the playback control views built around the exoplayer2 time bar.
 */
public final class ExoPlaybackControlViewBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final View overlay;
    @NonNull
    public final ConstraintLayout clGuide;
    @NonNull
    public final ImageButton exoNext;
    @NonNull
    public final ImageButton exoPrev;
    @NonNull
    public final ImageView ivCloseGuide;
    @NonNull
    public final ImageButton ivVolume;
    @NonNull
    public final TextView tvTooltipText;
    @NonNull
    public final View divider;

    /**
     * The root is typed as a plain View and is kept as overlay. The ConstraintLayout argument
     * named linearLayout is kept as clGuide.
     */
    public ExoPlaybackControlViewBinding(@NonNull View rootView, @NonNull ConstraintLayout linearLayout,
            @NonNull TextView topTimeText, @NonNull ImageButton backButton,
            @NonNull ImageButton playButton, @NonNull ImageButton pauseButton,
            @NonNull ImageButton stopButton, @NonNull TextView centerTimeText,
            @NonNull ImageButton nextButton, @NonNull DefaultTimeBar timeBar,
            @NonNull ImageButton settingsButton, @NonNull ImageView thumbnail,
            @NonNull ImageButton fullscreenButton, @NonNull LinearLayout topRow,
            @NonNull LinearLayout controlsRow, @NonNull TextView timeText, @NonNull View divider) {
        // The root view itself is exposed, so callers can show or hide the whole control layer
        // through it.
        this.overlay = rootView;
        this.clGuide = linearLayout;
        this.exoNext = playButton;
        this.exoPrev = nextButton;
        this.ivCloseGuide = thumbnail;
        this.ivVolume = fullscreenButton;
        this.tvTooltipText = timeText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return overlay;
    }

    @NonNull
    public static ExoPlaybackControlViewBinding bind(@NonNull View rootView) {
        return new ExoPlaybackControlViewBinding(rootView, rootView.findViewById(R.id.cl_guide),
                rootView.findViewById(R.id.exo_duration), rootView.findViewById(R.id.exo_ffwd),
                rootView.findViewById(R.id.exo_next), rootView.findViewById(R.id.exo_pause),
                rootView.findViewById(R.id.exo_play), rootView.findViewById(R.id.exo_position),
                rootView.findViewById(R.id.exo_prev), rootView.findViewById(R.id.exo_progress),
                rootView.findViewById(R.id.exo_rew), rootView.findViewById(R.id.iv_close_guide),
                rootView.findViewById(R.id.iv_volume), rootView.findViewById(R.id.ll_controls),
                rootView.findViewById(R.id.ll_time_bar), rootView.findViewById(R.id.tv_tooltip_text),
                rootView.findViewById(R.id.view_guide_arrow));
    }
}
