// Stand-in: the obfuscated name of kotlin.Unit; its field a is Unit.INSTANCE.
package f;

public final class z {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private z() {
    }
}
