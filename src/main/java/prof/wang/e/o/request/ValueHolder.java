/*
 * A mutable container for one value of type T, read and written through its accessors.
 */
package prof.wang.e.o.request;

public interface ValueHolder<T> {
    void setValue(T value);
    T getValue();
}
