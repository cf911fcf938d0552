/*
 * Error consumer that casts the value to Throwable and prints its stack trace; its shared instance
 * serves any subscriber.
 */
package app.ui.files;

import io.reactivex.functions.Consumer;

public final class StackTraceLogger implements Consumer<Object> {
    public static final StackTraceLogger instance = new StackTraceLogger();

    @Override
    public final void accept(Object value) {
        Throwable error = (Throwable)value;
        error.printStackTrace();
    }
}
