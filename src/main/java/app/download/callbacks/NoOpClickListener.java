package app.download.callbacks;

import android.view.View;

/**
 * Shared stateless listener; one instance serves every view.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        // Consumes the click so it does not reach the views below.
    }
}
