// Stand-in for PageIndicatorView (com.rd.PageIndicatorView), written from the app's callers: a plain
// view that keeps the dot count and the selected dot and draws nothing.
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private int count;

    private int selection;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }
}
