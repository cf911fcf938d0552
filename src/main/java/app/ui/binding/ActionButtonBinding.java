package app.ui.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Exposes only the button of this layout.
 */
public final class ActionButtonBinding implements h.d0.a {
    @NonNull
    public final Button button;

    public ActionButtonBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
            @NonNull TextView description, @NonNull TextView title) {
        this.button = button;
    }
}
