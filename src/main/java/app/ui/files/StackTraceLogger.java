package app.ui.files;

/**
 * Error consumer for image loading streams: prints the stack trace, so the error does not stop the
 * app.
 */
public final class StackTraceLogger implements k.a.h.b {
    public static final StackTraceLogger instance = new StackTraceLogger();

    @Override
    public final void a(Object value) {
        Throwable it = (Throwable)value;
        ImagesFragment.Companion companion = ImagesFragment.Companion;
        it.printStackTrace();
    }
}
