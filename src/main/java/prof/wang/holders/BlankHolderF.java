/*
 * Empty final class with no fields, constructors or methods.
 */
package prof.wang.holders;

public final class BlankHolderF {
}
