/*
 * Receives the share SDK's launch intents, requests and responses, and hands each one to
 * WxShareHandler, passing this activity in both of handleIntent's further arguments.
 */
package com.wangjiao.prof.wang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import prof.wang.issue2.WxShareHandler;

/**
 * 微信分享的回调页：微信按 <包名>.wxapi.WXEntryActivity 启动它，交给 WxShareHandler 处理后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxShareHandler.INSTANCE.handleIntent(getIntent(), this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored first so that later getIntent calls return the new intent.
        setIntent(intent);
        WxShareHandler.INSTANCE.handleIntent(intent, this, this);
    }

    @Override
    public void onReq(BaseReq req) {
        WxShareHandler.INSTANCE.onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        // The activity is passed along with the response so the handler can act on it.
        WxShareHandler.INSTANCE.onResp(resp, this);
    }
}
