/*
 * bind casts the root to FrameLayout and finds the other four views by id. The constructor stores
 * each under the matching field, and getRoot returns the root.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.savefromNew.R;

/**
 * Holds the images screen: the list, the empty-state and loading panels and the banner frame.
 */
public final class FragmentImagesBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Private, so the root is reached only through getRoot.
     */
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

    public FragmentImagesBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flBannerContainer,
            @NonNull LinearLayout llEmptyState, @NonNull LinearLayout llLoading,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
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
    public static FragmentImagesBinding bind(@NonNull View rootView) {
        // ll_empty_state must precede ll_loading: both are LinearLayout, so a swap compiles and
        // silently exchanges the two panels. A root that is not a FrameLayout makes the cast throw
        // ClassCastException.
        return new FragmentImagesBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.fl_banner_container), rootView.findViewById(R.id.ll_empty_state),
                rootView.findViewById(R.id.ll_loading), rootView.findViewById(R.id.recycler_view));
    }
}
