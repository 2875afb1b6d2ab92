/*
 * A global switch that defers to a settable Checker.
 */
package prof.wang.e.o.request;

public final class SwitchHolder {

    public static final SwitchHolder instance = new SwitchHolder();

    /**
     * The field is static, so the checker set through the singleton applies everywhere.
     */
    private static Checker checker;

    private SwitchHolder() {
    }

    public final void setChecker(Checker checker) {
        SwitchHolder.checker = checker;
    }

    public final boolean isAllowed() {
        if (checker != null) {
            return checker.check();
        }
        // With no checker set, everything is allowed.
        return true;
    }
}
