// Stand-in: the obfuscated name of kotlin.collections.MapsKt; hands on to it.
package f.c0;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class e0 {
    private e0() {
    }

    @SafeVarargs
    public static <K, V> HashMap<K, V> a(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.hashMapOf(pairs);
    }
}
