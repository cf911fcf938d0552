package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Same shape as FramedListBinding under other field names; the argument order matches.
 */
public final class FramedListScreenBinding implements h.d0.a {
    @NonNull
    public final FrameLayout headerFrame;
    @NonNull
    public final FrameLayout footerFrame;
    @NonNull
    public final LinearLayout leftColumn;
    @NonNull
    public final LinearLayout rightColumn;
    @NonNull
    public final RecyclerView listView;

    public FramedListScreenBinding(@NonNull FrameLayout headerFrame, @NonNull FrameLayout footerFrame,
            @NonNull LinearLayout leftColumn, @NonNull LinearLayout rightColumn,
            @NonNull RecyclerView listView) {
        this.headerFrame = headerFrame;
        this.footerFrame = footerFrame;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.listView = listView;
    }
}
