// Stand-in: the obfuscated name of kotlin.collections.CollectionsKt; hands on to it.
package f.c0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class k {
    private k() {
    }

    public static <T> ArrayList<T> a(T[] elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    public static <T> int a(Iterable<? extends T> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static <T> List<T> c(Collection<? extends T> collection) {
        return CollectionsKt.toMutableList(collection);
    }

    public static <T> T h(List<? extends T> list) {
        return CollectionsKt.lastOrNull(list);
    }
}
