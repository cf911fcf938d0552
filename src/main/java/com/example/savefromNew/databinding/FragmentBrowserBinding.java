package app.ui.binding;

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
 * Holds the web dialog views: two WebViews, an input field, the positive and negative buttons and
 * a progress bar.
 */
public final class WebDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final MaterialButton positiveButton;
    @NonNull
    public final MaterialButton negativeButton;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final EditText inputField;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final ImageView iconLeft;
    @NonNull
    public final ImageView iconRight;
    @NonNull
    public final LinearLayout buttonRow;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final WebView webView;
    @NonNull
    public final WebView secondWebView;

    /**
     * Of the two ConstraintLayout arguments after the buttons, only the second, dialogContainer,
     * is stored, as contentLayout.
     */
    public WebDialogBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton positiveButton,
            @NonNull MaterialButton negativeButton,
            @NonNull ConstraintLayout floatingPanel, @NonNull ConstraintLayout dialogContainer,
            @NonNull EditText inputField, @NonNull FrameLayout frame,
            @NonNull ImageView iconLeft, @NonNull ImageView iconRight,
            @NonNull LinearLayout buttonRow, @NonNull ProgressBar progressBar,
            @NonNull RelativeLayout topBar, @NonNull WebView webView,
            @NonNull WebView nestedWebView) {
        this.root = root;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        // contentLayout is the dialog container, not floatingPanel, even though the two have the
        // same type.
        this.contentLayout = dialogContainer;
        this.inputField = inputField;
        this.frame = frame;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.buttonRow = buttonRow;
        this.progressBar = progressBar;
        this.webView = webView;
        // secondWebView is the nested WebView passed last; webView is the one passed before it.
        this.secondWebView = nestedWebView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /** Inflates layout fragment_browser and binds its views. */
    @NonNull
    public static WebDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_browser, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WebDialogBinding bind(@NonNull View rootView) {
        return new WebDialogBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.btn_download), rootView.findViewById(R.id.btn_mp3),
                rootView.findViewById(R.id.cl_browser), rootView.findViewById(R.id.cl_buttons),
                rootView.findViewById(R.id.et_url), rootView.findViewById(R.id.fl_banner_container),
                rootView.findViewById(R.id.iv_home), rootView.findViewById(R.id.iv_reload),
                rootView.findViewById(R.id.ll_download_buttons), rootView.findViewById(R.id.progress_bar),
                rootView.findViewById(R.id.rl_top_bar), rootView.findViewById(R.id.web_view),
                rootView.findViewById(R.id.web_view_result));
    }
}
