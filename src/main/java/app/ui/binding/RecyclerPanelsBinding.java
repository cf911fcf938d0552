package app.ui.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a list screen: the RecyclerView, two side panels, two frames and a button.
 */
public final class RecyclerPanelsBinding implements h.d0.a {
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final Button button;
    @NonNull
    public final FrameLayout footerFrame;
    @NonNull
    public final LinearLayout leftPanel;
    @NonNull
    public final LinearLayout rightPanel;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Two FrameLayout arguments bracket the button. Their order decides which becomes frame and
     * which becomes footerFrame.
     */
    public RecyclerPanelsBinding(@NonNull FrameLayout frame, @NonNull Button button,
            @NonNull FrameLayout footerFrame, @NonNull LinearLayout leftPanel,
            @NonNull LinearLayout rightPanel, @NonNull RecyclerView recyclerView) {
        this.frame = frame;
        this.button = button;
        this.footerFrame = footerFrame;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.recyclerView = recyclerView;
    }
}
