/*
 * Binds the browser screen's views: inflate builds layout fragment_browser, optionally adds it to
 * a parent and hands the root to bind, which finds each child by id and passes them all to the
 * constructor. The constructor keeps the root, buttons, address field, banner frame, icons,
 * progress bar and both WebViews in public final fields, while the browser container and top bar
 * are looked up and passed but not kept.
 */
package com.example.savefromNew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the browser screen (fragment_browser): two WebViews, the address field, the download and
 * mp3 buttons and a progress bar.
 */
public final class FragmentBrowserBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final MaterialButton btnDownload;
    @NonNull
    public final MaterialButton btnMp3;
    @NonNull
    public final ConstraintLayout clButtons;
    @NonNull
    public final EditText etUrl;
    @NonNull
    public final FrameLayout flBannerContainer;
    @NonNull
    public final ImageView ivHome;
    @NonNull
    public final ImageView ivReload;
    @NonNull
    public final LinearLayout llDownloadButtons;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final WebView webView;
    @NonNull
    public final WebView webViewResult;

    /**
     * Of the two ConstraintLayout arguments after the buttons, only the second, clButtons, is
     * stored.
     */
    public FragmentBrowserBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton btnDownload,
            @NonNull MaterialButton btnMp3,
            @NonNull ConstraintLayout clBrowser, @NonNull ConstraintLayout clButtons,
            @NonNull EditText etUrl, @NonNull FrameLayout flBannerContainer,
            @NonNull ImageView ivHome, @NonNull ImageView ivReload,
            @NonNull LinearLayout llDownloadButtons, @NonNull ProgressBar progressBar,
            @NonNull RelativeLayout rlTopBar, @NonNull WebView webView,
            @NonNull WebView webViewResult) {
        // clBrowser and rlTopBar are taken as arguments, but no field holds them, so callers
        // cannot reach those views through this binding.
        this.root = root;
        this.btnDownload = btnDownload;
        this.btnMp3 = btnMp3;
        // clButtons is the container of the download buttons, not clBrowser, even though the two
        // have the same type.
        this.clButtons = clButtons;
        this.etUrl = etUrl;
        this.flBannerContainer = flBannerContainer;
        this.ivHome = ivHome;
        this.ivReload = ivReload;
        this.llDownloadButtons = llDownloadButtons;
        this.progressBar = progressBar;
        this.webView = webView;
        // webViewResult is the hidden WebView passed last; webView is the page the user sees.
        this.webViewResult = webViewResult;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the view bind received, cast to ConstraintLayout.
        return root;
    }

    /** Inflates layout fragment_browser and binds its views. */
    @NonNull
    public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout's own root rather
        // than parent; parent, when non-null, still supplies the layout params for that root.
        View view = inflater.inflate(R.layout.fragment_browser, parent, false);
        // When attachToParent is true, parent must not be null, since addView is then called on
        // it.
        if (attachToParent) {
            parent.addView(view);
        }
        // The same root goes to bind whether or not it was added to parent.
        return bind(view);
    }

    @NonNull
    public static FragmentBrowserBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless rootView is a ConstraintLayout; the thirteen
        // ids are passed in constructor order, so cl_browser must stay before cl_buttons and
        // web_view before web_view_result, or the same-typed arguments would land in the wrong
        // fields.
        return new FragmentBrowserBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.btn_download), rootView.findViewById(R.id.btn_mp3),
                rootView.findViewById(R.id.cl_browser), rootView.findViewById(R.id.cl_buttons),
                rootView.findViewById(R.id.et_url), rootView.findViewById(R.id.fl_banner_container),
                rootView.findViewById(R.id.iv_home), rootView.findViewById(R.id.iv_reload),
                rootView.findViewById(R.id.ll_download_buttons), rootView.findViewById(R.id.progress_bar),
                rootView.findViewById(R.id.rl_top_bar), rootView.findViewById(R.id.web_view),
                rootView.findViewById(R.id.web_view_result));
    }
}
