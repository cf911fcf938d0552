/*
 * Opens a dialog about PDF editing when the edit control is clicked; its buy button leads to
 * PdfComingSoonListener's snackbar, and its cancel button closes the dialog.
 */
package app.pdf;

import android.app.AlertDialog;
import android.view.View;

import com.example.savefromNew.R;
import com.example.savefromNew.pdf.PdfViewerActivity;

import app.ads.CommonUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PdfEditListener implements View.OnClickListener {
    public final PdfViewerActivity activity;

    public PdfEditListener(PdfViewerActivity pdfViewerActivity) {
        this.activity = pdfViewerActivity;
    }

    @Override
    public final void onClick(View view) {
        PdfViewerActivity pdfViewerActivity = this.activity;
        Intrinsics.checkNotNullParameter(pdfViewerActivity, "this$0");
        // A null negative listener means cancel only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(pdfViewerActivity).setTitle(R.string.pdf_edit_title).setPositiveButton(R.string.buy, new PdfComingSoonListener(pdfViewerActivity)).setNegativeButton(R.string.cancel, null);
        String string = pdfViewerActivity.getString(R.string.pdf_edit_desc);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.pdf_edit_desc)");
        // The raw description goes through CommonUtilsKt.bulletList with the activity as context,
        // and that result becomes the dialog message.
        builder.setMessage(CommonUtilsKt.bulletList(string, pdfViewerActivity)).create().show();
    }
}
