package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.example.savefromNew.common.ui.MonitoringEditText;
import com.google.android.ads.nativetemplates.TemplateView;

/**
 * Holds the search screen: the toolbar, the search input, an ad template view and seven rows.
 */
public final class SearchToolbarBinding implements h.d0.a {
    @NonNull
    public final FrameLayout topFrame;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final MonitoringEditText searchInput;
    @NonNull
    public final LinearLayout row1;
    @NonNull
    public final LinearLayout row2;
    @NonNull
    public final LinearLayout row3;
    @NonNull
    public final LinearLayout row4;
    @NonNull
    public final LinearLayout row5;
    @NonNull
    public final LinearLayout row6;
    @NonNull
    public final LinearLayout row7;
    @NonNull
    public final TemplateView adView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView titleText;

    /**
     * A rowExtra argument sits between row5 and row6 and is not kept. Because of it, the later
     * rows shift by one position in the argument list.
     */
    public SearchToolbarBinding(@NonNull FrameLayout topFrame, @NonNull FrameLayout bottomFrame,
            @NonNull MonitoringEditText searchInput, @NonNull LinearLayout row1,
            @NonNull LinearLayout row2, @NonNull LinearLayout row3,
            @NonNull LinearLayout row4, @NonNull LinearLayout row5,
            @NonNull LinearLayout rowExtra, @NonNull LinearLayout row6,
            @NonNull LinearLayout row7, @NonNull TemplateView adView,
            @NonNull Toolbar toolbar, @NonNull TextView titleText) {
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.searchInput = searchInput;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.row5 = row5;
        this.row6 = row6;
        this.row7 = row7;
        this.adView = adView;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }
}
