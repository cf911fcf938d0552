// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.listener.OnPageChangeListener
// (its native renderer does not load on the JVM), written from the app's caller: told the shown
// page (from 0) and the page count.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
