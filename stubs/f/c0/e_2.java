// Stand-in: the obfuscated name of kotlin.collections.ArraysKt; hands on to it.
package f.c0;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class e_2 {
    private e_2() {
    }

    public static <T> List<T> l(T[] array) {
        return ArraysKt.toList(array);
    }
}
