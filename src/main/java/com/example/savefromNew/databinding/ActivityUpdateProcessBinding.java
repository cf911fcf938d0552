/*
 * Binds the update progress screen: bind casts the root to ConstraintLayout and finds the progress
 * bar and two texts by id. The root, the progress bar and the title text are kept, but the
 * subtitle view is not.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.savefromNew.R;

public final class ActivityUpdateProcessBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ProgressBar pbDownloading;
    @NonNull
    public final TextView tvDownloadTitle;

    public ActivityUpdateProcessBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
            @NonNull TextView progressText, @NonNull TextView label) {
        this.rootView = rootView;
        this.pbDownloading = progressBar;
        // The third text parameter, label, is the one stored as tvDownloadTitle.
        this.tvDownloadTitle = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpdateProcessBinding bind(@NonNull View rootView) {
        // The subtitle id fills progressText and the title id fills label, so swapping these two
        // lines would put the subtitle into tvDownloadTitle.
        return new ActivityUpdateProcessBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.pb_downloading),
                rootView.findViewById(R.id.tv_download_subtitle),
                rootView.findViewById(R.id.tv_download_title));
    }
}
