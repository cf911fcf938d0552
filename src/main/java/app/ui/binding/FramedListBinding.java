package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a list between two frames, with a left and a right panel.
 */
public final class FramedListBinding implements h.d0.a {
    @NonNull
    public final FrameLayout topFrame;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final LinearLayout leftPanel;
    @NonNull
    public final LinearLayout rightPanel;
    @NonNull
    public final RecyclerView recyclerView;

    public FramedListBinding(@NonNull FrameLayout topFrame, @NonNull FrameLayout bottomFrame,
            @NonNull LinearLayout leftPanel, @NonNull LinearLayout rightPanel,
            @NonNull RecyclerView recyclerView) {
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.recyclerView = recyclerView;
    }
}
