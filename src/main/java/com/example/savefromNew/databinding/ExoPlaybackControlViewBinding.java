/*
 * Wraps a playback control layout for the player screen. bind looks up sixteen views by id under
 * the root, several with ids prefixed exo_, and passes them to the constructor. The constructor
 * keeps the root, the guide overlay pieces, the next and previous buttons and the volume button.
 * getRoot hands back the root unchanged.
 */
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

public final class ExoPlaybackControlViewBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final View rootView;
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
    /**
     * Typed as a plain View, so no widget-specific methods are available on it without a cast.
     */
    @NonNull
    public final View viewGuideArrow;

    /**
     * The root is typed as a plain View. Only the views the player screen uses become fields.
     */
    public ExoPlaybackControlViewBinding(@NonNull View rootView, @NonNull ConstraintLayout clGuide,
            @NonNull TextView exoDuration, @NonNull ImageButton exoFfwd,
            @NonNull ImageButton exoNext, @NonNull ImageButton exoPause,
            @NonNull ImageButton exoPlay, @NonNull TextView exoPosition,
            @NonNull ImageButton exoPrev, @NonNull DefaultTimeBar exoProgress,
            @NonNull ImageButton exoRew, @NonNull ImageView ivCloseGuide,
            @NonNull ImageButton ivVolume, @NonNull LinearLayout llControls,
            @NonNull LinearLayout llTimeBar, @NonNull TextView tvTooltipText, @NonNull View viewGuideArrow) {
        // Nine of the seventeen parameters are dropped here: exoDuration, exoFfwd, exoPause,
        // exoPlay, exoPosition, exoProgress, exoRew, llControls and llTimeBar.
        this.rootView = rootView;
        this.clGuide = clGuide;
        this.exoNext = exoNext;
        this.exoPrev = exoPrev;
        this.ivCloseGuide = ivCloseGuide;
        this.ivVolume = ivVolume;
        this.tvTooltipText = tvTooltipText;
        this.viewGuideArrow = viewGuideArrow;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ExoPlaybackControlViewBinding bind(@NonNull View rootView) {
        // The root is passed without a cast, so any View type is accepted. findViewById is
        // generic, so each result is cast to its parameter type at this call; for example, if
        // exo_progress were not a DefaultTimeBar, bind would throw ClassCastException. Seven
        // ImageButton parameters are spread through the list, so the lookup order must follow the
        // constructor exactly.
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
