// Stand-in for the Zhuge analytics SDK (com.zhuge.analysis.stat.ZhugeSDK): an analytics service that
// can't be had here. It accepts the calls and sends nothing anywhere.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

public final class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void openExceptionTrack() {
    }

    public void track(Context context, String eventName, JSONObject properties) {
    }

    public void flush(Context context) {
    }
}
