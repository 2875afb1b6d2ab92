// Stand-in: the obfuscated name of kotlin.jvm.internal.Ref.ObjectRef: one mutable slot.
package f.h0.d;

public final class y<T> {
    public T a;
}
