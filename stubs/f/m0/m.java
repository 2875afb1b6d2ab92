// Stand-in: the obfuscated name of kotlin.text.StringsKt and the $default forms the given files call
// (bit i of mask set: parameter i takes its default); hands on to StringsKt.
package f.m0;

import kotlin.text.StringsKt;

public final class m {
    private m() {
    }

    /** contains(other, ignoreCase = false) */
    public static boolean a(CharSequence receiver, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(receiver, other, (mask & 2) == 0 && ignoreCase);
    }

    /** endsWith(suffix, ignoreCase = false) */
    public static boolean a(String receiver, String suffix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.endsWith(receiver, suffix, (mask & 2) == 0 && ignoreCase);
    }

    /** replace(oldValue, newValue, ignoreCase = false) */
    public static String a(String receiver, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(receiver, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    /** indexOf(string, startIndex = 0, ignoreCase = false) */
    public static int a(CharSequence receiver, String string, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.indexOf(receiver, string, (mask & 2) == 0 ? startIndex : 0, (mask & 4) == 0 && ignoreCase);
    }

    /** startsWith(prefix, ignoreCase = false) */
    public static boolean c(String receiver, String prefix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.startsWith(receiver, prefix, (mask & 2) == 0 && ignoreCase);
    }

    /** trim() */
    public static CharSequence f(CharSequence receiver) {
        return StringsKt.trim(receiver);
    }
}
