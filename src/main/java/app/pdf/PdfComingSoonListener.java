/*
 * Serves as the buy button of the PDF edit dialog built by PdfEditListener, and answers the press
 * with a long "coming soon" snackbar.
 */
package app.pdf;

import android.content.DialogInterface;

import com.example.savefromNew.R;
import com.example.savefromNew.pdf.PdfViewerActivity;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

public final class PdfComingSoonListener implements DialogInterface.OnClickListener {
    public final PdfViewerActivity activity;

    public PdfComingSoonListener(PdfViewerActivity pdfViewerActivity) {
        this.activity = pdfViewerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog and button arguments are ignored, so any button this listener is attached to
        // gives the same snackbar.
        PdfViewerActivity pdfViewerActivity = this.activity;
        Intrinsics.checkNotNullParameter(pdfViewerActivity, "this$0");
        // The root layout anchors the snackbar.
        Snackbar.make(pdfViewerActivity.getBinding().layoutRoot, R.string.coming_soon, Snackbar.LENGTH_LONG).show();
    }
}
