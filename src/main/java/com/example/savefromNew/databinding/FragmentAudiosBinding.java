/*
 * bind casts the inflated root to FrameLayout and finds the button, banner frame, empty and
 * loading panels and list by id. It passes them to the constructor, which stores each one
 * unchanged, and getRoot returns the root.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.R;

/**
 * Holds the audio list screen: the list, its empty and loading views, two frames and a button.
 */
public final class FragmentAudiosBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Public and also returned by getRoot, so both routes give the same FrameLayout.
     */
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final Button btnDownloadAudio;
    @NonNull
    public final FrameLayout flBannerContainer;
    @NonNull
    public final LinearLayout llEmptyState;
    @NonNull
    public final LinearLayout llLoading;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Two FrameLayout arguments bracket the button. Their order decides which becomes the root and
     * which becomes flBannerContainer.
     */
    public FragmentAudiosBinding(@NonNull FrameLayout rootView, @NonNull Button btnDownloadAudio,
            @NonNull FrameLayout flBannerContainer, @NonNull LinearLayout llEmptyState,
            @NonNull LinearLayout llLoading, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.btnDownloadAudio = btnDownloadAudio;
        this.flBannerContainer = flBannerContainer;
        this.llEmptyState = llEmptyState;
        this.llLoading = llLoading;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAudiosBinding bind(@NonNull View rootView) {
        // The argument order mirrors the constructor: root, button, banner frame, then the two
        // LinearLayouts. ll_empty_state must come before ll_loading, because both are LinearLayout
        // and a swap would still compile. A root that is not a FrameLayout throws
        // ClassCastException, and an id absent from the layout leaves its field null.
        return new FragmentAudiosBinding((FrameLayout) rootView, rootView.findViewById(R.id.btn_download_audio),
                rootView.findViewById(R.id.fl_banner_container), rootView.findViewById(R.id.ll_empty_state),
                rootView.findViewById(R.id.ll_loading), rootView.findViewById(R.id.recycler_view));
    }
}
