/*
 * Wraps the outcome of a network call or processing step. It holds either the raw response bytes
 * with an int code, or, for a failure detected locally, an error key with empty bytes and code 0.
 * ReturnError lists those local failures, each with a key that starts with ERROR_CODE_PREFIX, and
 * its generate() turns one into such a failure result. Callers read the body as text through
 * getResultString.
 */
package prof.wang.core.base.data;

import java.nio.charset.StandardCharsets;

/**
 * @name: 访问网络或处理时的返回数据
 */
public final class ReturnResult {
    @org.jetbrains.annotations.NotNull()
    private final byte[] resultArr;
    private final int code;
    @org.jetbrains.annotations.NotNull()
    private java.lang.String resultString = "";
    @org.jetbrains.annotations.NotNull()
    private java.lang.String errorCode = "";
    @org.jetbrains.annotations.NotNull()
    public static final prof.wang.core.base.data.ReturnResult.Companion Companion = new prof.wang.core.base.data.ReturnResult.Companion();
    public static final java.lang.String ERROR_CODE_PREFIX = "local.error.";
    
    public ReturnResult(@org.jetbrains.annotations.NotNull()
    byte[] resultArr, int code) {
        super();
        this.resultArr = resultArr;
        this.code = code;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final byte[] getResultArr() {
        return resultArr;
    }
    
    public final int getCode() {
        return code;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getResultString() {
        // Builds a new String from resultArr on every call, so a large body is decoded again each
        // time; an error result yields an empty string.
        return new java.lang.String(resultArr, StandardCharsets.UTF_8);
    }
    
    private final void setResultString(java.lang.String value) {
        this.resultString = value;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getErrorCode() {
        return errorCode;
    }
    
    public final void setErrorCode(@org.jetbrains.annotations.NotNull()
    java.lang.String errorCode) {
        this.errorCode = errorCode;
    }
    
    public ReturnResult(@org.jetbrains.annotations.NotNull()
    java.lang.String errorCode) {
        // Delegates with an empty array and code 0, so an error result still has a non-null body
        // for getResultArr and getResultString.
        this(new byte[0], 0);
        this.errorCode = errorCode;
    }
    
    /**
     * Each constant's key is ERROR_CODE_PREFIX followed by a short name, e.g. TIMEOUT carries
     * "local.error.timeOut".
     */
    public static enum ReturnError {
        @org.jetbrains.annotations.NotNull()
        REQUEST_CANCELED("local.error.requestCancel"),
        @org.jetbrains.annotations.NotNull()
        TIMEOUT("local.error.timeOut"),
        @org.jetbrains.annotations.NotNull()
        NET_CONNECT_ERROR("local.error.netConnect"),
        @org.jetbrains.annotations.NotNull()
        AUTH_ERROR("local.error.authError"),
        @org.jetbrains.annotations.NotNull()
        NETWORK_NOT_AVAILABLE("local.error.netWorkNotAvailable"),
        @org.jetbrains.annotations.NotNull()
        PARAMS_ERROR("local.error.paramsError");
        @org.jetbrains.annotations.NotNull()
        private final java.lang.String errorCode;
        
        ReturnError(java.lang.String errorCode) {
            this.errorCode = errorCode;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final java.lang.String getErrorCode() {
            return errorCode;
        }
        
        @org.jetbrains.annotations.NotNull()
        public final prof.wang.core.base.data.ReturnResult generate() {
            return new prof.wang.core.base.data.ReturnResult(errorCode);
        }
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
