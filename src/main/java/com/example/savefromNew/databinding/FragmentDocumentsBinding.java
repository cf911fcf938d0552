/*
 * Holds the documents screen's banner frame, empty-state and loading panels and list, with the
 * root frame exposed through getRoot. It is created only through its constructor, so the caller
 * finds the five views itself and passes them in order.
 */
package com.example.savefromNew.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Same shape as FragmentImagesBinding under other field names; the argument order matches.
 */
public final class FragmentDocumentsBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout flBannerContainer;
    @NonNull
    public final LinearLayout llEmptyState;
    @NonNull
    public final LinearLayout llLoading;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * headerFrame becomes the root and footerFrame the banner frame; leftColumn fills llEmptyState
     * and rightColumn fills llLoading.
     */
    public FragmentDocumentsBinding(@NonNull FrameLayout headerFrame, @NonNull FrameLayout footerFrame,
            @NonNull LinearLayout leftColumn, @NonNull LinearLayout rightColumn,
            @NonNull RecyclerView listView) {
        this.rootView = headerFrame;
        this.flBannerContainer = footerFrame;
        this.llEmptyState = leftColumn;
        this.llLoading = rightColumn;
        this.recyclerView = listView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
