/*
 * Error consumer that prints the throwable to standard error and writes only a fixed message, not
 * the trace, into the Crashlytics log.
 */
package app.audios.ui;

public final class ErrorLogCallback implements io.reactivex.functions.Consumer<Object> {
    public static final ErrorLogCallback instance = new ErrorLogCallback();

    @Override
    public final void accept(Object value) {
        Throwable t = (Throwable) value;
        t.printStackTrace();
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("Exception audio getFiles");
    }
}
