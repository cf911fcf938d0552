/*
 * Gives the video player screen typed handles on its views. The static bind takes the inflated
 * root, casts it to ConstraintLayout, finds each other view by id beneath it and hands them all to
 * the constructor in parameter order. The constructor stores eleven of its twelve arguments, and
 * getRoot returns the stored root for the caller to attach.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.savefromNew.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityVideoPlayerBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout flBannerContainer;
    @NonNull
    public final ImageView ivAudioCover;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivCollapsePlayer;
    @NonNull
    public final ImageView ivEdit;
    @NonNull
    public final LinearLayout llAudioContainer;
    @NonNull
    public final LinearLayout llVideoTopBar;
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final TextView tvAudioTitle;
    @NonNull
    public final TextView tvVideoTitle;

    /**
     * Parameter order is the contract with bind. Four ImageView, two LinearLayout and two TextView
     * parameters sit side by side, so a swapped pair still compiles but wires the wrong view to a
     * field. mainLayout is accepted but not stored.
     */
    public ActivityVideoPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flBannerContainer,
            @NonNull ImageView ivAudioCover, @NonNull ImageView ivClose,
            @NonNull ImageView ivCollapsePlayer, @NonNull ImageView ivEdit,
            @NonNull LinearLayout llAudioContainer, @NonNull LinearLayout llVideoTopBar,
            @NonNull ConstraintLayout mainLayout, @NonNull PlayerView playerView,
            @NonNull TextView tvAudioTitle, @NonNull TextView tvVideoTitle) {
        this.rootView = rootView;
        this.flBannerContainer = flBannerContainer;
        this.ivAudioCover = ivAudioCover;
        this.ivClose = ivClose;
        this.ivCollapsePlayer = ivCollapsePlayer;
        this.ivEdit = ivEdit;
        this.llAudioContainer = llAudioContainer;
        this.llVideoTopBar = llVideoTopBar;
        this.playerView = playerView;
        this.tvAudioTitle = tvAudioTitle;
        this.tvVideoTitle = tvVideoTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
        // findViewById searches the root and its descendants and returns null for an id it does
        // not find, and that null is stored as is. The cast throws ClassCastException if the
        // layout's root is not a ConstraintLayout.
        return new ActivityVideoPlayerBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.fl_banner_container),
                rootView.findViewById(R.id.iv_audio_cover), rootView.findViewById(R.id.iv_close),
                rootView.findViewById(R.id.iv_collapse_player), rootView.findViewById(R.id.iv_edit),
                rootView.findViewById(R.id.ll_audio_container), rootView.findViewById(R.id.ll_video_top_bar),
                rootView.findViewById(R.id.main_layout), rootView.findViewById(R.id.player_view),
                rootView.findViewById(R.id.tv_audio_title), rootView.findViewById(R.id.tv_video_title));
    }
}
