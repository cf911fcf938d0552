/*
 * Binds the update notice screen: bind casts the root to ConstraintLayout and looks up the button
 * and two texts by id. Only the root and btnUpdate are kept; the description and title views are
 * looked up and then dropped.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;

public final class ActivityUpdateNoticeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button btnUpdate;

    public ActivityUpdateNoticeBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
            @NonNull TextView description, @NonNull TextView title) {
        this.rootView = rootView;
        this.btnUpdate = button;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpdateNoticeBinding bind(@NonNull View rootView) {
        // The arguments follow the constructor order: button, then description, then title.
        return new ActivityUpdateNoticeBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.btn_update),
                rootView.findViewById(R.id.tv_update_description),
                rootView.findViewById(R.id.tv_update_title));
    }
}
