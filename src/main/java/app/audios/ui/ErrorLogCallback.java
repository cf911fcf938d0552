package app.audios.ui;

/**
 * Error path for audio loading: prints the stack trace and logs a fixed message.
 */
public final class ErrorLogCallback implements k.a.h.b {
    public static final ErrorLogCallback instance = new ErrorLogCallback();

    @Override
    public final void a(Object obj) {
        Throwable t = (Throwable) obj;
        AudiosFragment.Companion companion = AudiosFragment.Companion;
        t.printStackTrace();
        c.i.d.l.i_2.a().b("Exception audio getFiles");
    }
}
