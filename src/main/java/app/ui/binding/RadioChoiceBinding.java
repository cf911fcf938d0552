package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

/**
 * Holds a radio choice layout: the group, its first button and an inner LinearLayout.
 */
public final class RadioChoiceBinding implements h.d0.a {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final RadioButton firstRadio;
    @NonNull
    public final RadioGroup radioGroup;

    /**
     * root is the second LinearLayout argument, not rootView, so the two must not be swapped.
     */
    public RadioChoiceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
            @NonNull RadioButton firstRadio, @NonNull RadioButton secondRadio,
            @NonNull RadioGroup radioGroup) {
        this.root = root;
        this.firstRadio = firstRadio;
        this.radioGroup = radioGroup;
    }
}
