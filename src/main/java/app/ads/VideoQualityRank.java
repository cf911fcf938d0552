/*
 * Turns a string into an integer rank in one of two modes, chosen by an int stored at
 * construction, and each mode is exposed as a shared one-argument function. Mode 0 ranks a video
 * quality label case-insensitively: known labels get 0 to 6, and anything else gets -1. Mode 1
 * keeps only the digits of the input and parses them as an int, and also falls back to -1.
 */
package app.ads;

import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class VideoQualityRank extends Lambda implements Function1 {
    /**
     * Shared instance for mode 0; numberExtractor below is the shared instance for mode 1.
     */
    public static final VideoQualityRank qualityRanker = new VideoQualityRank(0);
    public static final VideoQualityRank numberExtractor = new VideoQualityRank(1);
    /**
     * Picks the branch in invoke. Only 0 and 1 are handled; any other value makes invoke throw a
     * NullPointerException.
     */
    public final int mode;

    public VideoQualityRank(int i) {
        super(1);
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                String str = (String) obj;
                String paramName = "it";
                Intrinsics.checkNotNullParameter(str, paramName);
                // Lower-casing with Locale.ROOT keeps the result the same on every device locale,
                // so "HD" or "Hd" always becomes "hd".
                Locale locale = Locale.ROOT;
                String lowerCase = str.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
                // The case labels are String hash codes of the literals, and each match is
                // confirmed with equals because different strings can share a hash. The resulting
                // order is ld 0, 2d 1, sd 2, 3d 3, hd 4, 4d 5, 4k 6.
                switch (lowerCase.hashCode()) {
                    case 1650:
                        if (lowerCase.equals("2d")) {
                            return 1;
                        }
                        break;
                    case 1681:
                        if (lowerCase.equals("3d")) {
                            return 3;
                        }
                        break;
                    case 1712:
                        if (lowerCase.equals("4d")) {
                            return 5;
                        }
                        break;
                    case 1719:
                        if (lowerCase.equals("4k")) {
                            return 6;
                        }
                        break;
                    case 3324:
                        if (lowerCase.equals("hd")) {
                            return 4;
                        }
                        break;
                    case 3448:
                        if (lowerCase.equals("ld")) {
                            return 0;
                        }
                        break;
                    case 3665:
                        if (lowerCase.equals("sd")) {
                            return 2;
                        }
                        break;
                }
                // Unknown labels, including an empty string, rank below every known label.
                return -1;
            }
            case 1: {
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                // Removes every non-digit character, so "1080p" becomes "1080" and returns 1080.
                // Digits from separate groups are joined, so "720p60" becomes 72060.
                Pattern compile = Pattern.compile("[^0-9]");
                Intrinsics.checkNotNullExpressionValue(compile, "Pattern.compile(pattern)");
                Intrinsics.checkNotNullParameter(compile, "nativePattern");
                Intrinsics.checkNotNullParameter(str, "input");
                Intrinsics.checkNotNullParameter("", "replacement");
                String replaceAll = compile.matcher(str).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(replaceAll, "nativePattern.matcher(in…).replaceAll(replacement)");
                // Yields null when no digits remain, as for "auto", or when the digits exceed the
                // int range. Either case returns -1.
                Integer number = StringsKt.toIntOrNull(replaceAll);
                if (number != null) {
                    return number.intValue();
                }
                return -1;
            }
            default:
                // Reached only for a mode other than 0 or 1; throwing null raises a
                // NullPointerException.
                throw null;
        }
    }
}
