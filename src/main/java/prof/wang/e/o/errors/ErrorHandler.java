/*
 * Process-wide hook that maps a numeric code and an error-code string to a message through one
 * replaceable function.
 */
package prof.wang.e.o.errors;

import kotlin.jvm.functions.Function2;

public final class ErrorHandler {

    public static final ErrorHandler instance = new ErrorHandler();

    /**
     * The field is static, so every caller shares it and each setHandler replaces the previous
     * one.
     */
    private static Function2<? super Integer, ? super String, String> handler;

    private ErrorHandler() {
    }

    public final String invokeHandler(int code, String errorCode) {
        if(handler == null) {
            // Null means no handler has been set.
            return null;
        } else {
            return handler.invoke(code, errorCode);
        }
    }

    public final void setHandler(Function2<? super Integer, ? super String, String> handler) {
        ErrorHandler.handler = handler;
    }
}
