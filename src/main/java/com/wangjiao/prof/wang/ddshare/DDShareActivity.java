/*
 * Receives the share SDK's launch intents, requests and responses, and hands each one to
 * DingTalkShareHandler, passing this activity in both of handleIntent's further arguments.
 */
package com.wangjiao.prof.wang.ddshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

import prof.wang.issue2.DingTalkShareHandler;

/**
 * 钉钉分享的回调页：钉钉按 <包名>.ddshare.DDShareActivity 启动它，交给 DingTalkShareHandler 处理后关闭
 */
public class DDShareActivity extends Activity implements IDDAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DingTalkShareHandler.INSTANCE.handleIntent(getIntent(), this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored first so that later getIntent calls see the new intent instead of the one the
        // activity was created with.
        setIntent(intent);
        DingTalkShareHandler.INSTANCE.handleIntent(intent, this, this);
    }

    @Override
    public void onReq(BaseReq req) {
        DingTalkShareHandler.INSTANCE.onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        // The activity goes along with the response so the handler can act on it.
        DingTalkShareHandler.INSTANCE.onResp(resp, this);
    }
}
