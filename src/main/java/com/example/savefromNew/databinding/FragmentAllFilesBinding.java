/*
 * Gives a files screen typed access to its root frame, a content container and a banner frame.
 * bind casts the root to FrameLayout and looks the other two up by id, and getRoot returns the
 * root.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.example.savefromNew.R;

/**
 * Three frames with no root argument of their own, so the root is passed first like the others.
 */
public final class FragmentAllFilesBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Private, unlike the root field of some sibling bindings, so callers reach it only through
     * getRoot.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final FrameLayout flBannerContainer;

    public FragmentAllFilesBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
            @NonNull FrameLayout flBannerContainer) {
        this.rootView = rootView;
        this.container = container;
        this.flBannerContainer = flBannerContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAllFilesBinding bind(@NonNull View rootView) {
        // All three arguments are FrameLayout, so only their position decides which view becomes
        // container and which becomes flBannerContainer.
        return new FragmentAllFilesBinding((FrameLayout) rootView, rootView.findViewById(R.id.container),
                rootView.findViewById(R.id.fl_banner_container));
    }
}
