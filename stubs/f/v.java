// Stand-in: the obfuscated name of kotlin.TuplesKt; hands on to it.
package f;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class v {
    private v() {
    }

    public static <A, B> Pair<A, B> a(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
