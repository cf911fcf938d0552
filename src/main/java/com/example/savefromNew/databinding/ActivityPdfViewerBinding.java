/*
 * Holds typed references to the PDF viewer screen's views, so callers skip repeated lookups. bind
 * takes an inflated layout whose root is a ConstraintLayout. It finds each child by id and passes
 * them to the constructor in parameter order, and getRoot returns that same root.
 */
package com.example.savefromNew.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.savefromNew.R;
import com.github.barteksc.pdfviewer.PDFView;

public final class ActivityPdfViewerBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ConstraintLayout layoutRoot;
    @NonNull
    public final ImageView ivArrowBack;
    @NonNull
    public final ImageView ivEdit;
    @NonNull
    public final PDFView pdfView;
    @NonNull
    public final TextView tvPageNumber;
    @NonNull
    public final TextView tvTitle;

    /**
     * Only the root, the images, the PDF view and the two texts become fields.
     */
    public ActivityPdfViewerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clToolbar,
            @NonNull ImageView ivArrowBack, @NonNull ImageView ivEdit,
            @NonNull PDFView pdfView, @NonNull TextView tvPageNumber, @NonNull TextView tvTitle) {
        this.layoutRoot = rootView;
        this.ivArrowBack = ivArrowBack;
        this.ivEdit = ivEdit;
        this.pdfView = pdfView;
        this.tvPageNumber = tvPageNumber;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // This is the same object that bind cast from its root view.
        return layoutRoot;
    }

    @NonNull
    public static ActivityPdfViewerBinding bind(@NonNull View rootView) {
        // The root cast throws ClassCastException for any other root type. The ids must follow the
        // constructor order: tv_page_number and tv_title are both TextViews, so swapping them
        // would still compile.
        return new ActivityPdfViewerBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.cl_toolbar),
                rootView.findViewById(R.id.iv_arrow_back), rootView.findViewById(R.id.iv_edit),
                rootView.findViewById(R.id.pdf_view), rootView.findViewById(R.id.tv_page_number),
                rootView.findViewById(R.id.tv_title));
    }
}
