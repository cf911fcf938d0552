/*
 * RxJava error consumer that prints each Throwable's stack trace; it holds no state, so one shared
 * INSTANCE can be reused.
 */
package app.gallery.videos;

public final class StackTraceErrorHandler implements io.reactivex.functions.Consumer<Object> {
    public static final StackTraceErrorHandler INSTANCE = new StackTraceErrorHandler();

    @Override
    public final void accept(Object it) {
        Throwable error = (Throwable) it;
        error.printStackTrace();
    }
}
