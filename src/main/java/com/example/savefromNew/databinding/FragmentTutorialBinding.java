/*
 * bind casts the root to ConstraintLayout and looks up ten views by id, three of which the
 * constructor then drops. The constructor keeps the other seven plus the root, and getRoot returns
 * the root.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.savefromNew.R;

/**
 * Holds the tutorial screen (fragment_tutorial): a WebView, an input field, a button and tooltips.
 */
public final class FragmentTutorialBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button btnDownload;
    /**
     * A plain EditText, unlike the MonitoringEditText that FragmentHomeBinding holds under the
     * same field name.
     */
    @NonNull
    public final EditText etUrl;
    @NonNull
    public final ImageView ivHome;
    @NonNull
    public final LinearLayout llDownloadButtons;
    @NonNull
    public final RelativeLayout rlFirstTooltip;
    @NonNull
    public final RelativeLayout rlSecondTooltip;
    /**
     * The platform's android.webkit.WebView. The view under web_view must be that class or a
     * subclass, or the cast in bind fails.
     */
    @NonNull
    public final WebView webView;

    /**
     * Of the three RelativeLayout arguments, only the two tooltips are kept; rlTopBar and the
     * tooltip texts are not.
     */
    public FragmentTutorialBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDownload,
            @NonNull EditText etUrl, @NonNull ImageView ivHome,
            @NonNull LinearLayout llDownloadButtons, @NonNull RelativeLayout rlFirstTooltip,
            @NonNull RelativeLayout rlSecondTooltip, @NonNull RelativeLayout rlTopBar,
            @NonNull TextView tvFirstTooltip, @NonNull TextView tvSecondTooltip,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.btnDownload = btnDownload;
        this.etUrl = etUrl;
        this.ivHome = ivHome;
        this.llDownloadButtons = llDownloadButtons;
        this.rlFirstTooltip = rlFirstTooltip;
        this.rlSecondTooltip = rlSecondTooltip;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTutorialBinding bind(@NonNull View rootView) {
        // rl_first_tooltip, rl_second_tooltip and rl_top_bar are adjacent RelativeLayout
        // arguments, so reordering them compiles but can hand the top bar to a tooltip field. The
        // same holds for the two tooltip TextViews. The dropped views are still looked up, unlike
        // in FragmentVideosBinding, which passes null for its dropped ones.
        return new FragmentTutorialBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.btn_download),
                rootView.findViewById(R.id.et_url), rootView.findViewById(R.id.iv_home),
                rootView.findViewById(R.id.ll_download_buttons), rootView.findViewById(R.id.rl_first_tooltip),
                rootView.findViewById(R.id.rl_second_tooltip), rootView.findViewById(R.id.rl_top_bar),
                rootView.findViewById(R.id.tv_first_tooltip), rootView.findViewById(R.id.tv_second_tooltip),
                rootView.findViewById(R.id.web_view));
    }
}
