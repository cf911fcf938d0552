package app.gallery.videos;

/**
 * Shared stateless instance. Errors are only printed; nothing else is done with them.
 */
public final class StackTraceErrorHandler implements k.a.h.b {
    public static final StackTraceErrorHandler INSTANCE = new StackTraceErrorHandler();

    @Override // k.a.h.b
    public final void a(Object it) {
        Throwable error = (Throwable) it;
        ConverterFragment.Companion companion = ConverterFragment.Companion;
        error.printStackTrace();
    }
}
