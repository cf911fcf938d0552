/*
 * bind casts the root to FrameLayout, finds seven views by id and passes null for the two that the
 * constructor does not keep. The constructor stores the root and the seven views, and getRoot
 * returns the root.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.R;

/**
 * Holds the videos screen: the list, the empty-state and loading panels, tooltip and banner.
 */
public final class FragmentVideosBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final Button btnDownloadVideo;
    @NonNull
    public final FrameLayout flBannerContainer;
    @NonNull
    public final ImageView tooltipButton;
    @NonNull
    public final LinearLayout llEmptyState;
    @NonNull
    public final LinearLayout llLoading;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout rlTooltip;

    /**
     * The first ImageView argument, backButton, is not stored. The tooltipButton field comes
     * from the second ImageView.
     */
    public FragmentVideosBinding(@NonNull FrameLayout rootView, @NonNull Button btnDownloadVideo,
            @NonNull FrameLayout flBannerContainer, @NonNull ImageView backButton,
            @NonNull ImageView tooltipButton, @NonNull LinearLayout llEmptyState,
            @NonNull LinearLayout llLoading, @NonNull RecyclerView recyclerView,
            @NonNull RelativeLayout rlTooltip, @NonNull TextView tooltipText) {
        // The fields are final and set only here, so they keep pointing at these view objects for
        // the binding's whole life.
        this.rootView = rootView;
        this.btnDownloadVideo = btnDownloadVideo;
        this.flBannerContainer = flBannerContainer;
        this.tooltipButton = tooltipButton;
        this.llEmptyState = llEmptyState;
        this.llLoading = llLoading;
        this.recyclerView = recyclerView;
        this.rlTooltip = rlTooltip;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Views the binding does not keep are passed as null.
     */
    @NonNull
    public static FragmentVideosBinding bind(@NonNull View rootView) {
        // The nulls sit at positions 4 and 10, so no lookup is made for those two views at all.
        // backButton and tooltipButton are adjacent ImageView parameters, so moving tooltip_button
        // one place earlier would compile and leave the tooltipButton field null.
        return new FragmentVideosBinding((FrameLayout) rootView, rootView.findViewById(R.id.btn_download_video),
                rootView.findViewById(R.id.fl_banner_container), null,
                rootView.findViewById(R.id.tooltip_button), rootView.findViewById(R.id.ll_empty_state),
                rootView.findViewById(R.id.ll_loading), rootView.findViewById(R.id.recycler_view),
                rootView.findViewById(R.id.rl_tooltip), null);
    }
}
