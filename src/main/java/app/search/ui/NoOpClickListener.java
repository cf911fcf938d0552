/*
 * A click listener that ignores every tap; it holds no state, so the single INSTANCE can be shared
 * by any number of views.
 */
package app.search.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    public NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
