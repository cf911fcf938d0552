package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Keeps the progress bar and its label for callers that update progress.
 */
public final class ProgressLabelBinding implements h.d0.a {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView label;

    /**
     * The label field is set from the last TextView argument, not from progressText.
     */
    public ProgressLabelBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
            @NonNull TextView progressText, @NonNull TextView label) {
        this.progressBar = progressBar;
        this.label = label;
    }
}
