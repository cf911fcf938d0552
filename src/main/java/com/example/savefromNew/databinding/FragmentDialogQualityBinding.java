/*
 * Gives the quality-choice dialog typed access to its views. bind casts the root to LinearLayout
 * and finds ll_support, both radio buttons and the radio group by id. The constructor keeps all of
 * them except the max-speed button.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.example.savefromNew.R;

public final class FragmentDialogQualityBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LinearLayout llSupport;
    @NonNull
    public final RadioButton rbMaxQuality;
    @NonNull
    public final RadioGroup rgQuality;

    /**
     * llSupport is the second LinearLayout argument, not rootView, so the two must not be swapped.
     */
    public FragmentDialogQualityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSupport,
            @NonNull RadioButton rbMaxQuality, @NonNull RadioButton rbMaxSpeed,
            @NonNull RadioGroup rgQuality) {
        this.rootView = rootView;
        this.llSupport = llSupport;
        this.rbMaxQuality = rbMaxQuality;
        this.rgQuality = rgQuality;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialogQualityBinding bind(@NonNull View rootView) {
        // rb_max_speed is looked up and passed as rbMaxSpeed but not kept, so only rbMaxQuality
        // and the group are reachable from the binding. The root cast throws ClassCastException if
        // the dialog's root is not a LinearLayout.
        return new FragmentDialogQualityBinding((LinearLayout) rootView, rootView.findViewById(R.id.ll_support),
                rootView.findViewById(R.id.rb_max_quality), rootView.findViewById(R.id.rb_max_speed),
                rootView.findViewById(R.id.rg_quality));
    }
}
