// Stand-in: the obfuscated name of kotlin.jvm.internal.Reflection; hands on to it.
package f.h0.d;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class z {
    private z() {
    }

    public static KClass a(Class javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }
}
