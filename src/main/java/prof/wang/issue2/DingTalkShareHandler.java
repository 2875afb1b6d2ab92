/*
 * Handles DingTalk share callbacks through a single shared instance. handleIntent reads the app
 * key from the manifest metadata entry "DINGDING_APPKEY", builds a share API with it and passes
 * the incoming intent to the supplied event handler. onReq only logs. onResp logs the result code
 * and message, then closes the activity.
 */
package prof.wang.issue2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

import prof.wang.logging.Logger;
import prof.wang.utils.Utils;

public final class DingTalkShareHandler {
    public static final DingTalkShareHandler INSTANCE = new DingTalkShareHandler();
    private static final String TAG = "DDShareHandler";
    private static IDDShareApi shareApi;
    
    private DingTalkShareHandler() {
        super();
    }
    
    /**
     * 使用配置的 AppKey 创建钉钉分享 API 并处理 Intent
     */
    public final void handleIntent(Intent intent, IDDAPIEventHandler handler, Context context) {
        String appKey = Utils.Companion.getMetaData(context, "DINGDING_APPKEY");
        try {
            // Each call creates a new API object and replaces the static one. Any exception from
            // creating it or from handling the intent is printed and then swallowed, so the caller
            // is not told about the failure.
            shareApi = DDShareApiFactory.createDDShareApi(context, appKey, false);
            shareApi.handleIntent(intent, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void onReq(BaseReq baseReq) {
        Logger.debug(TAG, "onReq=============>");
    }
    
    /**
     * A null response is allowed: both values are then logged as "null". The activity is finished
     * in every case, success or not, so it must not be null.
     */
    public final void onResp(BaseResp baseResp, Activity activity) {
        Integer errCode = baseResp != null ? baseResp.mErrCode : null;
        String errStr = baseResp != null ? baseResp.mErrStr : null;
        Logger.debug(TAG, "errCode=============>" + errCode + ":" + errStr);
        if (errCode != null) {
            errCode.intValue();
        }
        activity.finish();
    }
}
