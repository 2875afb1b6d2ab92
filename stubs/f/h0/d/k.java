// Stand-in: the obfuscated name of kotlin.jvm.internal.Intrinsics that the given files call; hands on to it.
package f.h0.d;

import kotlin.jvm.internal.Intrinsics;

public final class k {
    private k() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void a(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static void a() {
        Intrinsics.throwNpe();
    }

    public static void b(Object value, String paramName) {
        Intrinsics.checkParameterIsNotNull(value, paramName);
    }

    public static void d(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
