package app.ui.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Three frames with no root argument of their own, so topFrame is passed first like the others.
 */
public final class ThreeFrameBinding implements h.d0.a {
    @NonNull
    public final FrameLayout topFrame;
    @NonNull
    public final FrameLayout middleFrame;
    @NonNull
    public final FrameLayout bottomFrame;

    public ThreeFrameBinding(@NonNull FrameLayout topFrame, @NonNull FrameLayout middleFrame,
            @NonNull FrameLayout bottomFrame) {
        this.topFrame = topFrame;
        this.middleFrame = middleFrame;
        this.bottomFrame = bottomFrame;
    }
}
