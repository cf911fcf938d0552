/*
 * bind casts the inflated root to FrameLayout, looks up thirteen views by id and hands them to the
 * constructor. The constructor stores every one except ll_url in a public final field. getRoot
 * returns the same root that rootView holds.
 */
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
    /**
     * Public and also returned by getRoot.
     */
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final FrameLayout childFragmentContainer;
    /**
     * An app-specific EditText subclass. The view under et_url must be this class or a subclass,
     * or bind throws ClassCastException.
     */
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
    /**
     * This is the androidx appcompat Toolbar, not android.widget.Toolbar, so a layout using the
     * framework class would fail the cast in bind.
     */
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvTutorial;

    /**
     * The llUrl argument, between llTwitter and llVimeo, is not kept in a field.
     */
    public FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout childFragmentContainer,
            @NonNull MonitoringEditText etUrl, @NonNull LinearLayout llBookmarksBottom,
            @NonNull LinearLayout llBookmarksTop, @NonNull LinearLayout llFacebook,
            @NonNull LinearLayout llInstagram, @NonNull LinearLayout llTwitter,
            @NonNull LinearLayout llUrl, @NonNull LinearLayout llVimeo,
            @NonNull LinearLayout llYoutube, @NonNull TemplateView templateView,
            @NonNull Toolbar toolbar, @NonNull TextView tvTutorial) {
        this.rootView = rootView;
        this.childFragmentContainer = childFragmentContainer;
        this.etUrl = etUrl;
        this.llBookmarksBottom = llBookmarksBottom;
        this.llBookmarksTop = llBookmarksTop;
        this.llFacebook = llFacebook;
        this.llInstagram = llInstagram;
        this.llTwitter = llTwitter;
        this.llVimeo = llVimeo;
        this.llYoutube = llYoutube;
        this.templateView = templateView;
        this.toolbar = toolbar;
        this.tvTutorial = tvTutorial;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // Eight LinearLayout lookups run back to back, from ll_bookmarks_bottom to ll_youtube, so
        // their order alone decides which view each field gets. For example, moving ll_url one
        // place later would pass ll_vimeo into the dropped llUrl slot and put ll_url into llVimeo.
        return new FragmentHomeBinding((FrameLayout) rootView, rootView.findViewById(R.id.child_fragment_container),
                rootView.findViewById(R.id.et_url), rootView.findViewById(R.id.ll_bookmarks_bottom),
                rootView.findViewById(R.id.ll_bookmarks_top), rootView.findViewById(R.id.ll_facebook),
                rootView.findViewById(R.id.ll_instagram), rootView.findViewById(R.id.ll_twitter),
                rootView.findViewById(R.id.ll_url), rootView.findViewById(R.id.ll_vimeo),
                rootView.findViewById(R.id.ll_youtube), rootView.findViewById(R.id.template_view),
                rootView.findViewById(R.id.toolbar), rootView.findViewById(R.id.tv_tutorial));
    }
}
