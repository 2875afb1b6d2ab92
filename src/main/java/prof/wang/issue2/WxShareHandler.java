/*
 * Singleton that connects WeChat SDK callbacks to the app. handleIntent builds an IWXAPI from the
 * WX_APPKEY metadata value, stores it in the static api field and passes the intent to the
 * supplied event handler; onReq only logs, and onResp logs the result and closes the activity.
 */
package prof.wang.issue2;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import prof.wang.logging.Logger;
import prof.wang.utils.Utils;

public final class WxShareHandler {
    private static IWXAPI api;
    public static final prof.wang.issue2.WxShareHandler INSTANCE = new prof.wang.issue2.WxShareHandler();
    
    public final void handleIntent(@org.jetbrains.annotations.NotNull()
    android.content.Intent intent, @org.jetbrains.annotations.NotNull()
    com.tencent.mm.opensdk.openapi.IWXAPIEventHandler handler, @org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        // A new instance replaces api on every call; handleIntent is the only writer.
        api = WXAPIFactory.createWXAPI(context, Utils.Companion.getMetaData(context, "WX_APPKEY"), false);
        IWXAPI wxApi = api;
        wxApi.handleIntent(intent, handler);
    }
    
    public final void onReq(@org.jetbrains.annotations.Nullable()
    com.tencent.mm.opensdk.modelbase.BaseReq req) {
        Logger.info("WxShareHandler", "onReq=============>");
    }
    
    public final void onResp(@org.jetbrains.annotations.Nullable()
    com.tencent.mm.opensdk.modelbase.BaseResp resp, @org.jetbrains.annotations.NotNull()
    android.app.Activity activity) {
        Logger.info("WxShareHandler", "onResp=============>"
                + (resp != null ? Integer.valueOf(resp.errCode) : null) + ':'
                + (resp != null ? resp.errStr : null));
        Integer errCode = resp != null ? Integer.valueOf(resp.errCode) : null;
        // The result code is read but no case is acted on.
        if (errCode != null && errCode.intValue() != 0 && errCode.intValue() != -2) {
            errCode.intValue();
        }
        // The activity is finished for every response, including a null one.
        activity.finish();
    }
    
    private WxShareHandler() {
        super();
    }
}
