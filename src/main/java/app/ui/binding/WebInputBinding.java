package app.ui.binding;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds a screen with a WebView, an input field, a button and side panels.
 */
public final class WebInputBinding implements h.d0.a {
    @NonNull
    public final Button button;
    @NonNull
    public final EditText inputField;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RelativeLayout leftPanel;
    @NonNull
    public final RelativeLayout rightPanel;
    @NonNull
    public final WebView webView;

    /**
     * Of the three RelativeLayout arguments, only the first two are kept, as leftPanel and
     * rightPanel.
     */
    public WebInputBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
            @NonNull EditText inputField, @NonNull ImageView icon,
            @NonNull LinearLayout container, @NonNull RelativeLayout leftPanel,
            @NonNull RelativeLayout rightPanel, @NonNull RelativeLayout footer,
            @NonNull TextView title, @NonNull TextView subtitle,
            @NonNull WebView webView) {
        this.button = button;
        this.inputField = inputField;
        this.icon = icon;
        this.container = container;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.webView = webView;
    }
}
