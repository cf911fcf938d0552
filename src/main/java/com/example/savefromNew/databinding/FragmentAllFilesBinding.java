package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.example.savefromNew.R;

/**
 * Three frames with no root argument of their own, so the root is passed first like the others.
 */
public final class FragmentAllFilesBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final FrameLayout flBannerContainer;

    public FragmentAllFilesBinding(@NonNull FrameLayout topFrame, @NonNull FrameLayout middleFrame,
            @NonNull FrameLayout bottomFrame) {
        this.rootView = topFrame;
        this.container = middleFrame;
        this.flBannerContainer = bottomFrame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAllFilesBinding bind(@NonNull View rootView) {
        return new FragmentAllFilesBinding((FrameLayout) rootView, rootView.findViewById(R.id.container),
                rootView.findViewById(R.id.fl_banner_container));
    }
}
