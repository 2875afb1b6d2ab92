/*
 * Exposes DingTalk sharing to the web layer, and registerApp must run first: it resolves an app id
 * and creates the share API. Every other jsmethod checks mIDDShareApi and returns or answers
 * status false while it is null. The share methods wrap a text, image or web page object in a
 * DDMediaMessage and pass it to sendReq without answering at once. They store their context so
 * that onGetShareCode can later report the outcome to that caller. openDingTalk answers
 * immediately but also stores its context.
 */
package com.lanvalor.profwang.nativemodule.PWDingTalkShare;

import android.graphics.Bitmap;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.lanvalor.shareLib.util.Util;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class PWDingTalkShare extends UZModule {

    public static final String MODULE_NAME = "PWDingTalkShare";

    public static final String URL_SCHEME_DINGTALK = "dingtalk-open://";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_TEXT = "text";
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_PAGE_URL = "pageURL";
    public static final String KEY_THUMB_URL = "thumbUrl";
    public static final String KEY_MESSAGE_DESCRIPTION = "messageDescription";

    /**
     * Set to the module that last ran registerApp; until then getInstance returns null.
     */
    private static PWDingTalkShare mInstance;

    private IDDShareApi mIDDShareApi;

    /**
     * Context of the latest open or share call made while an API existed; onGetShareCode answers
     * to it, and each such call replaces it, so only the most recent caller hears a result.
     */
    private UZModuleContext mModuleContext;

    public static PWDingTalkShare getInstance() {
        return mInstance;
    }

    public PWDingTalkShare(UZWebView webView) {
        super(webView);
    }

    @UzJavascriptMethod
    public void jsmethod_registerApp(UZModuleContext moduleContext) {
        // An appId passed in the call wins; without it the id comes from the module's feature
        // configuration, and either way it lands in the shared Config.APP_ID.
        if (moduleContext.isNull(KEY_APP_ID)) {
            Config.APP_ID = getFeatureValue(MODULE_NAME, KEY_APP_ID);
        } else {
            Config.APP_ID = moduleContext.optString(KEY_APP_ID);
        }
        // A failure while creating the API is only printed and leaves mIDDShareApi as it was, so
        // the status sent next reflects whether any API object exists.
        try {
            mIDDShareApi = DDShareApiFactory.createDDShareApi(getContext(), Config.APP_ID, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback(moduleContext, mIDDShareApi != null);
        // mInstance is set even when creation failed, and only after the caller has been answered.
        mInstance = this;
    }

    @UzJavascriptMethod
    public ModuleResult jsmethod_isDingTalkInstalled_sync(UZModuleContext moduleContext) {
        return new ModuleResult(mIDDShareApi != null && mIDDShareApi.isDDAppInstalled());
    }

    @UzJavascriptMethod
    public ModuleResult jsmethod_isDingTalkSupportOpenAPI_sync(UZModuleContext moduleContext) {
        return new ModuleResult(mIDDShareApi != null && mIDDShareApi.isDDSupportAPI());
    }

    @UzJavascriptMethod
    public void jsmethod_openDingTalk(UZModuleContext moduleContext) {
        if (mIDDShareApi != null) {
            mModuleContext = moduleContext;
            mIDDShareApi.openDDApp();
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reports status true as soon as the launch is requested; it does not wait for any
            // share result.
            moduleContext.success(ret, false);
        } else {
            callback(moduleContext, false);
        }
    }

    @UzJavascriptMethod
    public void jsmethod_shareTextToDingTalk(UZModuleContext moduleContext) {
        if (mIDDShareApi != null) {
            mModuleContext = moduleContext;
            String text = moduleContext.optString(KEY_TEXT);
            //初始化一个 DDTextMessage 并设置 mText
            DDTextMessage textObject = new DDTextMessage();
            textObject.mText = text;
            //构造一个 DDMediaMessage 对象
            DDMediaMessage mediaMessage = new DDMediaMessage();
            mediaMessage.mMediaObject = textObject;
            //构造一个 Req
            SendMessageToDD.Req req = new SendMessageToDD.Req();
            req.mMediaMessage = mediaMessage;
            //调用 api 接口发送消息到钉钉
            mIDDShareApi.sendReq(req);
        } else {
            callback(moduleContext, false);
        }
    }

    @UzJavascriptMethod
    public void jsmethod_shareImageToDingTalk(UZModuleContext moduleContext) {
        if (mIDDShareApi != null) {
            mModuleContext = moduleContext;
            String imageUrl = moduleContext.optString(KEY_URL);
            DDImageMessage imageObject = new DDImageMessage();
            DDMediaMessage mediaMessage = new DDMediaMessage();
            SendMessageToDD.Req req = new SendMessageToDD.Req();
            Bitmap bmp;
            // 0: 本地图片, 1: 网络图片
            switch (Util.Companion.checkPath(imageUrl)) {
                case 0:
                    bmp = Util.Companion.getBitmapFromLocal(imageUrl, getWidgetInfo());
                    // For a local file the blank message is replaced by one built from the decoded
                    // bitmap, which is recycled right after construction.
                    imageObject = new DDImageMessage(bmp);
                    if (bmp != null) {
                        bmp.recycle();
                    }
                    break;
                case 1:
                    imageObject.mImageUrl = imageUrl;
                    break;
                default:
                    break;
            }
            mediaMessage.mMediaObject = imageObject;
            req.mMediaMessage = mediaMessage;
            mIDDShareApi.sendReq(req);
        } else {
            callback(moduleContext, false);
        }
    }

    @UzJavascriptMethod
    public void jsmethod_shareWebToDingTalk(UZModuleContext moduleContext) {
        if (mIDDShareApi != null) {
            mModuleContext = moduleContext;

            String title = moduleContext.optString(KEY_TITLE);
            String pageURL = moduleContext.optString(KEY_PAGE_URL);
            String thumbUrl = moduleContext.optString(KEY_THUMB_URL);
            String messageDescription = moduleContext.optString(KEY_MESSAGE_DESCRIPTION);

            // 初始化 DDWebpageMessage，设置网页的链接
            DDWebpageMessage webPageObject = new DDWebpageMessage();
            webPageObject.mUrl = pageURL;

            // 构造一个 DDMediaMessage 对象
            DDMediaMessage webMessage = new DDMediaMessage();
            // Title, description and thumbnail sit on the outer DDMediaMessage, while only the
            // link sits in the DDWebpageMessage.
            webMessage.mMediaObject = webPageObject;
            webMessage.mTitle = title;
            webMessage.mContent = messageDescription;
            webMessage.mThumbUrl = thumbUrl;

            // 构造一个 Req
            SendMessageToDD.Req webReq = new SendMessageToDD.Req();
            webReq.mMediaMessage = webMessage;

            // 调用 api 接口发送消息到钉钉
            mIDDShareApi.sendReq(webReq);
        } else {
            callback(moduleContext, false);
        }
    }

    /**
     * Maps a share result code onto a reply to the stored context: -4, -2 and -1 pass through, 0
     * goes out with status true and code 0, and any other value becomes -3, so code 5 is reported
     * as status false, code -3. Nothing is sent if no open or share call has stored a context yet.
     */
    public void onGetShareCode(int code) {
        if (mModuleContext != null) {
            switch (code) {
                case -4:
                    error(mModuleContext, false, -4);
                    break;
                case -2:
                    error(mModuleContext, false, -2);
                    break;
                case -1:
                    error(mModuleContext, false, -1);
                    break;
                case 0:
                    error(mModuleContext, true, 0);
                    break;
                default:
                    error(mModuleContext, false, -3);
                    break;
            }
        }
    }

    /**
     * Sends status and an err object holding the code through moduleContext.error; because code 0
     * also comes here, a successful share arrives on the error path with status true.
     */
    private void error(UZModuleContext moduleContext, boolean status, int errCode) {
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status", status);
            err.put("code", errCode);
            moduleContext.error(ret, err, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Answers with only a status field via success; a JSON failure is printed and the object is
     * still sent.
     */
    public void callback(UZModuleContext uzContext, boolean status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uzContext.success(ret, false);
    }

}
