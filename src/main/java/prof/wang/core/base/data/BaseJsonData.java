package prof.wang.core.base.data;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

import prof.wang.e.o.errors.ErrorHandler;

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
        java.lang.String message = ErrorHandler.instance.invokeHandler(getCode(), getErrorCode());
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
    
    public BaseJsonData(prof.wang.core.base.data.ReturnResult result) {
        this(result, false);
    }

    public BaseJsonData(prof.wang.core.base.data.ReturnResult result, boolean logicCodeAfterHttpCode, int mask, DefaultConstructorMarker marker) {
        this(result, (mask & 2) != 0 ? false : logicCodeAfterHttpCode);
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
