// Stand-in: the obfuscated name of HappyDNS's network description; b is the ordinary network.
package d.h.a.a;

public final class g_2 {
    public static final g_2 b = new g_2();

    private g_2() {
    }
}
