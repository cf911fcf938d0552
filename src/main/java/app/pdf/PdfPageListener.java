package app.pdf;

import com.example.savefromNew.pdf.PdfViewerActivity;

/**
 * Holds the PDF viewer activity for callbacks declared by the implemented interface.
 */
public final class PdfPageListener implements c.h.a.a.h.d {
    public final PdfViewerActivity activity;

    public PdfPageListener(PdfViewerActivity pdfViewerActivity) {
        this.activity = pdfViewerActivity;
    }
}
