// Stand-in: the obfuscated name of kotlin.jvm.internal.DefaultConstructorMarker (a parameter type only).
package f.h0.d;

public final class g_2 {
    private g_2() {
    }
}
