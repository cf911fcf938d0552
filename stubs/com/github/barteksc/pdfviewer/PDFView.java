// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.PDFView (its native renderer does
// not load on the JVM), written from the app's callers: a plain view that draws nothing. load()
// opens the file or uri, counts its pages (the /Type /Page objects, else the largest /Count) and
// reports page 0 of that count to the page-change listener; jumpTo stands for the user's scrolling.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private OnPageChangeListener onPageChangeListener;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(null, file);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri, null);
    }

    public void jumpTo(int page) {
        if (page < 0 || page >= pageCount) return;
        currentPage = page;
        if (onPageChangeListener != null) onPageChangeListener.onPageChanged(page, pageCount);
    }

    /**
     * Pages are counted from the raw bytes, unlike the library's Pdfium count, so page objects
     * inside compressed streams are missed and only a /Count can give the total.
     */
    static int countPages(byte[] pdf) {
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        int pages = 0;
        Matcher page = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
        while (page.find()) pages++;
        if (pages > 0) return pages;
        Matcher count = Pattern.compile("/Count\\s+(\\d+)").matcher(text);
        while (count.find()) pages = Math.max(pages, Integer.parseInt(count.group(1)));
        return pages;
    }

    public class Configurator {
        private final Uri uri;
        private final File file;
        private OnPageChangeListener onPageChangeListener;

        Configurator(Uri uri, File file) {
            this.uri = uri;
            this.file = file;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public void load() {
            PDFView.this.onPageChangeListener = onPageChangeListener;
            currentPage = 0;
            try (InputStream in = file != null ? new FileInputStream(file)
                    : getContext().getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                pageCount = countPages(out.toByteArray());
            } catch (IOException | RuntimeException e) {
                // An unreadable document shows no pages.
                pageCount = 0;
                return;
            }
            if (onPageChangeListener != null) onPageChangeListener.onPageChanged(0, pageCount);
        }
    }
}
