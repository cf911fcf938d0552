/*
 * Bundles the onboarding screen's root ConstraintLayout with its swipe button, page indicator,
 * close text and custom view pager, all passed in through the constructor and kept in final
 * fields.
 */
package com.example.savefromNew.databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.common.ui.CustomViewPager;
import com.rd.PageIndicatorView;

/**
 * Holds the views of the onboarding screen (activity_onboarding), so callers can reach them
 * without looking each one up by id.
 */
public final class ActivityOnboardingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button btnSwipe;
    @NonNull
    public final PageIndicatorView pageIndicator;
    @NonNull
    public final TextView tvClose;
    @NonNull
    public final CustomViewPager viewPager;

    /**
     * Stores each argument as given, with no checks; the NonNull marks only state that callers
     * must not pass null.
     */
    public ActivityOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSwipe,
            @NonNull PageIndicatorView pageIndicator, @NonNull TextView tvClose,
            @NonNull CustomViewPager viewPager) {
        this.rootView = rootView;
        this.btnSwipe = btnSwipe;
        this.pageIndicator = pageIndicator;
        this.tvClose = tvClose;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the stored root reference, which ViewBinding users take as the top view of the
        // layout.
        return rootView;
    }
}
