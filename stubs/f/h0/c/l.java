// Stand-in: the obfuscated name of kotlin.jvm.functions.Function1, whose implementers define a(p).
package f.h0.c;

public interface l<P, R> extends kotlin.jvm.functions.Function1<P, R> {
    R a(P p);

    @Override
    default R invoke(P p) {
        return a(p);
    }
}
