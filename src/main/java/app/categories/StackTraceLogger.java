/*
 * Error consumer that prints the throwable to standard error and writes its full stack trace as
 * text into the Crashlytics log.
 */
package app.categories;

import java.io.PrintWriter;
import java.io.StringWriter;

import kotlin.jvm.internal.Intrinsics;

public final class StackTraceLogger implements io.reactivex.functions.Consumer<Object> {
    public static final StackTraceLogger instance = new StackTraceLogger();

    @Override
    public final void accept(Object obj) {
        Throwable t = (Throwable) obj;
        t.printStackTrace();
        com.google.firebase.crashlytics.FirebaseCrashlytics logger = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
        Intrinsics.checkNotNullExpressionValue(t, "it");
        Intrinsics.checkNotNullParameter(t, "$this$stackTraceToString");
        // The trace is rendered through a PrintWriter into a StringWriter; flushing ensures all
        // text has reached the writer before toString reads it.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        String stackTrace = sw.toString();
        Intrinsics.checkNotNullExpressionValue(stackTrace, "sw.toString()");
        logger.log(stackTrace);
    }
}
