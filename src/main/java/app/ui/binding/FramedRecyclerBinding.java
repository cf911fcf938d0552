package app.ui.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a framed list with a footer, two columns and a button.
 */
public final class FramedRecyclerBinding implements h.d0.a {
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final Button button;
    @NonNull
    public final FrameLayout secondFrame;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout leftColumn;
    @NonNull
    public final LinearLayout rightColumn;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout footer;

    /**
     * The first ImageView argument, backButton, is not stored. The icon field comes from the
     * second ImageView.
     */
    public FramedRecyclerBinding(@NonNull FrameLayout frame, @NonNull Button button,
            @NonNull FrameLayout secondFrame, @NonNull ImageView backButton,
            @NonNull ImageView icon, @NonNull LinearLayout leftColumn,
            @NonNull LinearLayout rightColumn, @NonNull RecyclerView recyclerView,
            @NonNull RelativeLayout footer, @NonNull TextView footerText) {
        this.frame = frame;
        this.button = button;
        this.secondFrame = secondFrame;
        this.icon = icon;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.recyclerView = recyclerView;
        this.footer = footer;
    }
}
