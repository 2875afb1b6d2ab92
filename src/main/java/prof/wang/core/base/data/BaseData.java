package prof.wang.core.base.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import prof.wang.e.o.errors.ErrorHandler;
import prof.wang.e.o.filter.ExcludedField;
import prof.wang.base.log.BaseLog;
import prof.wang.base.utils.JsonUtils;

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
            if (JsonUtils.companion.isJson(result.getResultString())) {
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
            java.lang.String mappedMsg = ErrorHandler.instance.invokeHandler(code, errorCode);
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
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
