package prof.wang.core.base.data;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import prof.wang.e.o.errors.ErrorHandler;
import prof.wang.e.o.filter.ExcludedField;
import prof.wang.base.log.BaseLog;
import prof.wang.base.utils.JsonUtils;

@Metadata(mv = {1, 1, 13}, d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\r\n\u0002\u0010\u0002\n\u0002\b\u0004\b&\u0018\0 \u001a2\u00020\u0001:\u0001\u001aB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0003H&J\u0006\u0010\u0019\u001a\u00020\u0017R\u0018\u0010\u0005\u001a\n \u0007*\u0004\u0018\u00010\u00060\u00068\u0002X\u0083\u0004\u00a2\u0006\u0002\n\0R\u001e\u0010\b\u001a\u00020\t8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u001e\u0010\u000e\u001a\u00020\u00068\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u001e\u0010\u0013\u001a\u00020\u00068\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0010\"\u0004\b\u0015\u0010\u0012R\u0010\u0010\u0002\u001a\u00020\u00038\u0002X\u0083\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b"}, d2 = {"Lprof/wang/core/base/data/BaseData;", "", "result", "Lprof/wang/core/base/data/ReturnResult;", "(Lprof/wang/core/base/data/ReturnResult;)V", "BASE_TAG", "", "kotlin.jvm.PlatformType", "code", "", "getCode", "()I", "setCode", "(I)V", "errorCode", "getErrorCode", "()Ljava/lang/String;", "setErrorCode", "(Ljava/lang/String;)V", "errorMsg", "getErrorMsg", "setErrorMsg", "handlerResult", "", "data", "parse", "Companion", "pw-base-core"})
public abstract class BaseData {
    @ExcludedField
    private final String BASE_TAG;
    @ExcludedField
    private final ReturnResult result;
    public static final BaseData.Companion Companion = new BaseData.Companion(null);
    public static final int ERROR_CODE_LOCAL_ERROR = 0;
    public static final String ERROR_CODE_AUTH_UNAUTHORIZED_SHRINE = "Shrine.Token.WithoutInfoToken";
    public static final String ERROR_CODE_AUTH_UNAUTHORIZED = "home.auth.unauthorized";
    public static final String ERROR_CODE_TRANSFER_SUB_USER = "needToDefine1";
    public static final String ERROR_CODE_LOGIN_ANOTHER_DEVICE = "needToDefine2";
    
    @ExcludedField
    private int code;
    @ExcludedField
    private java.lang.String errorCode;
    @ExcludedField
    private java.lang.String errorMsg;
    
    public final int getCode() {
        return code;
    }
    
    public final void setCode(int code) {
        this.code = code;
    }
    
    public final java.lang.String getErrorCode() {
        return errorCode;
    }
    
    public final void setErrorCode(java.lang.String errorCode) {
        this.errorCode = errorCode;
    }
    
    public final java.lang.String getErrorMsg() {
        return errorMsg;
    }
    
    public final void setErrorMsg(java.lang.String errorMsg) {
        this.errorMsg = errorMsg;
    }
    
    public final void parse() {
        if (code != 0) {
            if (JsonUtils.INSTANCE.isJson(result.getResultString())) {
                handlerResult(result);
            } else {
                BaseLog.INSTANCE.error(BASE_TAG, "not json format result:" + result + " ");
                if (code != 200) {
                    errorCode = ReturnResult.ReturnError.NET_CONNECT_ERROR.getErrorCode();
                }
            }
        } else {
            errorCode = result.getErrorCode();
        }
        if (errorMsg.length() == 0) {
            java.lang.String currentCode = errorCode;
            if (Intrinsics.areEqual(currentCode, ReturnResult.ReturnError.PARAMS_ERROR.getErrorCode())) {
                errorMsg = "\u8bf7\u6c42\u9519\u8bef(" + code + ')';
            } else if (Intrinsics.areEqual(currentCode, ReturnResult.ReturnError.NET_CONNECT_ERROR.getErrorCode())
                    || Intrinsics.areEqual(currentCode, ReturnResult.ReturnError.REQUEST_CANCELED.getErrorCode())) {
                errorMsg = "\u670d\u52a1\u5668\u94fe\u63a5\u9519\u8bef(" + code + ')';
            } else if (Intrinsics.areEqual(currentCode, ReturnResult.ReturnError.NETWORK_NOT_AVAILABLE.getErrorCode())) {
                errorMsg = "\u7f51\u7edc\u4e0d\u53ef\u7528";
            } else if (Intrinsics.areEqual(currentCode, ReturnResult.ReturnError.TIMEOUT.getErrorCode())) {
                // a timeout keeps the message empty here
            } else if (Intrinsics.areEqual(currentCode, ReturnResult.ReturnError.AUTH_ERROR.getErrorCode())) {
                errorMsg = "\u8ba4\u8bc1\u51fa\u9519";
            } else {
                BaseLog.INSTANCE.warn(BASE_TAG, "unknown err result from net");
            }
            // a mapped message for this code takes precedence
            java.lang.String mappedMsg = ErrorHandler.INSTANCE.getErrorMessage(code, errorCode);
            if (mappedMsg != null && mappedMsg.length() != 0) {
                errorMsg = mappedMsg;
            }
        }
    }
    
    /**
     * deal with outer result in subclass
     */
    public abstract void handlerResult(prof.wang.core.base.data.ReturnResult data);
    
    public BaseData(prof.wang.core.base.data.ReturnResult result) {
        super();
        this.result = result;
        BASE_TAG = BaseData.class.getSimpleName();
        code = this.result.getCode();
        errorCode = "";
        errorMsg = "";
    }
    
    @kotlin.Metadata(mv = {1, 1, 13}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\n"}, d2 = {"Lprof/wang/core/base/data/BaseData$Companion;", "", "()V", "ERROR_CODE_AUTH_UNAUTHORIZED", "", "ERROR_CODE_AUTH_UNAUTHORIZED_SHRINE", "ERROR_CODE_LOCAL_ERROR", "", "ERROR_CODE_LOGIN_ANOTHER_DEVICE", "ERROR_CODE_TRANSFER_SUB_USER", "pw-base-core"})
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
