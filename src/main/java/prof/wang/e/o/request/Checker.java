/*
 * A yes-or-no test whose answer SwitchHolder.isAllowed returns when one is set.
 */
package prof.wang.e.o.request;

public interface Checker {
    boolean check();
}
