package prof.wang.core.base.data;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import prof.wang.e.o.errors.ErrorHandler;

@Metadata(mv = {1, 1, 13}, d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\b&\u0018\0 \u000e2\u00020\u0001:\u0001\u000eB\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0003H\u0016J\u0010\u0010\n\u001a\u00020\b2\u0006\u0010\u000b\u001a\u00020\fH\u0014J\u0010\u0010\r\u001a\u00020\b2\u0006\u0010\u000b\u001a\u00020\fH&R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f"}, d2 = {"Lprof/wang/core/base/data/BaseJsonData;", "Lprof/wang/core/base/data/BaseData;", "result", "Lprof/wang/core/base/data/ReturnResult;", "logicCodeAfterHttpCode", "", "(Lprof/wang/core/base/data/ReturnResult;Z)V", "handlerResult", "", "data", "onHttpErrorJson", "json", "Lorg/json/JSONObject;", "onHttpOKJson", "Companion", "pw-base-core"})
public abstract class BaseJsonData extends prof.wang.core.base.data.BaseData {
    private final boolean logicCodeAfterHttpCode;
    public static final int LOGIC_ERROR_CODE = 100;
    public static final prof.wang.core.base.data.BaseJsonData.Companion Companion = new prof.wang.core.base.data.BaseJsonData.Companion(null);
    
    @Override
    public void handlerResult(prof.wang.core.base.data.ReturnResult data) {
        java.lang.String resultString = data.getResultString();
        JSONObject json = toJson(resultString);
        int code = data.getCode();
        if (logicCodeAfterHttpCode) {
            if (code != 200) {
                return;
            }
            if (json.optBoolean("success")) {
                onHttpOKJson(toJson(resultString));
                return;
            }
        } else if (code == 200) {
            onHttpOKJson(toJson(resultString));
            return;
        }
        onHttpErrorJson(toJson(resultString));
    }
    
    protected void onHttpErrorJson(org.json.JSONObject json) {
        if (logicCodeAfterHttpCode) {
            setErrorCode(json.optString("errorCode"));
            setCode(LOGIC_ERROR_CODE);
        } else {
            java.lang.String errorCode;
            if (!json.optBoolean("isValid", true)) {
                errorCode = ReturnResult.ReturnError.PARAMS_ERROR.getErrorCode();
            } else {
                errorCode = json.optString("errorCode");
            }
            setErrorCode(errorCode);
        }
        java.lang.String message = ErrorHandler.INSTANCE.getErrorMessage(getCode(), getErrorCode());
        if (message == null || message.length() == 0) {
            message = json.optString("message");
        }
        setErrorMsg(message);
    }
    
    public abstract void onHttpOKJson(org.json.JSONObject json);
    
    /**
     * Parses the text, passing a parse failure on as an unchecked exception.
     */
    private static JSONObject toJson(java.lang.String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    
    public BaseJsonData(prof.wang.core.base.data.ReturnResult result, boolean logicCodeAfterHttpCode) {
        super(result);
        this.logicCodeAfterHttpCode = logicCodeAfterHttpCode;
    }
    
    public BaseJsonData(prof.wang.core.base.data.ReturnResult result, boolean logicCodeAfterHttpCode, int mask, DefaultConstructorMarker marker) {
        this(result, (mask & 2) != 0 ? false : logicCodeAfterHttpCode);
    }
    
    @kotlin.Metadata(mv = {1, 1, 13}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"}, d2 = {"Lprof/wang/core/base/data/BaseJsonData$Companion;", "", "()V", "LOGIC_ERROR_CODE", "", "pw-base-core"})
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
