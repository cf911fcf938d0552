/*
 * Keeps the page label in step with the PDF view by rewriting it from the pdf_page_number string
 * on each page change.
 */
package app.pdf;

import com.example.savefromNew.R;
import com.example.savefromNew.pdf.PdfViewerActivity;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

public final class PdfPageListener implements OnPageChangeListener {
    public final PdfViewerActivity activity;

    public PdfPageListener(PdfViewerActivity pdfViewerActivity) {
        this.activity = pdfViewerActivity;
    }

    /**
     * Example: the first page of a 12-page document arrives as page 0 with count 12, and the label
     * receives 1 and 12.
     */
    @Override
    public final void onPageChanged(int page, int pageCount) {
        // page counts from 0, the label from 1.
        this.activity.getBinding().tvPageNumber.setText(this.activity.getString(R.string.pdf_page_number, page + 1, pageCount));
    }
}
