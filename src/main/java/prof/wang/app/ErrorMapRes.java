/*
 * Exposes one int resource id, set at class initialization rather than inlined.
 */
package prof.wang.app;

/**
 * 说明： 错误码映射关系<br>
 */
public final class ErrorMapRes {
    public static final int pw_error_map;

    static {
        pw_error_map = 2131689472;
    }
}
