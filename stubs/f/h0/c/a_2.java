// Stand-in: the obfuscated name of kotlin.jvm.functions.Function0.
package f.h0.c;

public interface a_2<R> extends kotlin.jvm.functions.Function0<R> {
}
