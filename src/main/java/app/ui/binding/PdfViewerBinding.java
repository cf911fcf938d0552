package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Holds the views of the PDF viewer screen, including the PDFView that shows the document.
 */
public final class PdfViewerBinding implements h.d0.a {
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final PDFView pdfView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * Only the images, the PDF view and the two texts become fields.
     */
    public PdfViewerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout titleContainer,
            @NonNull ImageView firstImage, @NonNull ImageView secondImage,
            @NonNull PDFView pdfView, @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.pdfView = pdfView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
