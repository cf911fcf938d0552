package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.example.savefromNew.R;
import com.example.savefromNew.common.ui.MonitoringEditText;
import com.google.android.ads.nativetemplates.TemplateView;

/**
 * Holds the browser home screen (fragment_home): the toolbar, the search input, an ad template view
 * and seven rows.
 */
public final class FragmentHomeBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final FrameLayout childFragmentContainer;
    @NonNull
    public final MonitoringEditText etUrl;
    @NonNull
    public final LinearLayout llBookmarksBottom;
    @NonNull
    public final LinearLayout llBookmarksTop;
    @NonNull
    public final LinearLayout llFacebook;
    @NonNull
    public final LinearLayout llInstagram;
    @NonNull
    public final LinearLayout llTwitter;
    @NonNull
    public final LinearLayout llVimeo;
    @NonNull
    public final LinearLayout llYoutube;
    @NonNull
    public final TemplateView templateView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvTutorial;

    /**
     * A rowExtra argument sits between row5 and row6 and is not kept. Because of it, the later
     * rows shift by one position in the argument list.
     */
    public FragmentHomeBinding(@NonNull FrameLayout topFrame, @NonNull FrameLayout bottomFrame,
            @NonNull MonitoringEditText searchInput, @NonNull LinearLayout row1,
            @NonNull LinearLayout row2, @NonNull LinearLayout row3,
            @NonNull LinearLayout row4, @NonNull LinearLayout row5,
            @NonNull LinearLayout rowExtra, @NonNull LinearLayout row6,
            @NonNull LinearLayout row7, @NonNull TemplateView adView,
            @NonNull Toolbar toolbar, @NonNull TextView titleText) {
        this.rootView = topFrame;
        this.childFragmentContainer = bottomFrame;
        this.etUrl = searchInput;
        this.llBookmarksBottom = row1;
        this.llBookmarksTop = row2;
        this.llFacebook = row3;
        this.llInstagram = row4;
        this.llTwitter = row5;
        this.llVimeo = row6;
        this.llYoutube = row7;
        this.templateView = adView;
        this.toolbar = toolbar;
        this.tvTutorial = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        return new FragmentHomeBinding((FrameLayout) rootView, rootView.findViewById(R.id.child_fragment_container),
                rootView.findViewById(R.id.et_url), rootView.findViewById(R.id.ll_bookmarks_bottom),
                rootView.findViewById(R.id.ll_bookmarks_top), rootView.findViewById(R.id.ll_facebook),
                rootView.findViewById(R.id.ll_instagram), rootView.findViewById(R.id.ll_twitter),
                rootView.findViewById(R.id.ll_url), rootView.findViewById(R.id.ll_vimeo),
                rootView.findViewById(R.id.ll_youtube), rootView.findViewById(R.id.template_view),
                rootView.findViewById(R.id.toolbar), rootView.findViewById(R.id.tv_tutorial));
    }
}
