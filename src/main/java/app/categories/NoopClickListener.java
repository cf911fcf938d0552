/*
 * Click listener that does nothing; its shared INSTANCE lets views take clicks without any action.
 */
package app.categories;

import android.view.View;

public final class NoopClickListener implements View.OnClickListener {
    public static final NoopClickListener INSTANCE = new NoopClickListener();

    @Override
    public final void onClick(View view) {
    }
}
