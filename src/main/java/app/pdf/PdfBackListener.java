/*
 * Sends a click on the PDF viewer's back control through the activity's onBackPressed, so the
 * on-screen button and the system back key share one exit path.
 */
package app.pdf;

import android.view.View;

import com.example.savefromNew.pdf.PdfViewerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PdfBackListener implements View.OnClickListener {
    public final PdfViewerActivity activity;

    public PdfBackListener(PdfViewerActivity pdfViewerActivity) {
        this.activity = pdfViewerActivity;
    }

    @Override
    public final void onClick(View view) {
        PdfViewerActivity pdfViewerActivity = this.activity;
        Intrinsics.checkNotNullParameter(pdfViewerActivity, "this$0");
        pdfViewerActivity.onBackPressed();
    }
}
