package app.util;

/**
 * Small string helpers used by the FileBrowser runnables.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    /**
     * Cuts the prefix and extra following characters from s, e.g. the storage root and its
     * separator: ("/sdcard", 1, "/sdcard/Download/a.mp3") gives "Download/a.mp3".
     */
    public static String cutPrefix(String prefix, int extra, String s) {
        // Only prefix.length() is used. s is not checked to start with prefix, and a too-short s
        // throws StringIndexOutOfBoundsException.
        return s.substring(prefix.length() + extra);
    }

    public static StringBuilder startBuilder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder joinToBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
