// Stand-in: the obfuscated name of kotlin.jvm.internal.Lambda; hands on to it.
package f.h0.d;

public abstract class l<R> extends kotlin.jvm.internal.Lambda<R> {
    public l(int arity) {
        super(arity);
    }
}
