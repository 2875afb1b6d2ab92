/*
 * Orders strings by plain String.compareTo, that is, by UTF-16 code unit values.
 */
package prof.wang.e.o.request

internal object NaturalOrderComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        return o1.compareTo(o2)
    }

}
