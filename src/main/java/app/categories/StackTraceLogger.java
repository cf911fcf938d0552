package app.categories;

import java.io.PrintWriter;
import java.io.StringWriter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Error handler that prints the throwable and sends its full stack trace as a string to the
 * logger.
 */
public final class StackTraceLogger implements k.a.h.b {
    public static final StackTraceLogger instance = new StackTraceLogger();

    @Override
    public final void a(Object obj) {
        Throwable t = (Throwable) obj;
        n.s.f<Object>[] delegatedProperties = CategoriesFragment.bindingProperties;
        t.printStackTrace();
        c.i.d.l.i_2 logger = c.i.d.l.i_2.a();
        Intrinsics.checkNotNullExpressionValue(t, "it");
        Intrinsics.checkNotNullParameter(t, "$this$stackTraceToString");
        // The trace is written to a StringWriter; the flush makes sure all of it reaches the
        // buffer before toString.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        String stackTrace = sw.toString();
        Intrinsics.checkNotNullExpressionValue(stackTrace, "sw.toString()");
        logger.b(stackTrace);
    }
}
