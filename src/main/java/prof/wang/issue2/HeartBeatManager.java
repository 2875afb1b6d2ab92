/*
 * Sends a heartbeat request no more than once a day. The time of the last success is read from
 * AppConfig, and a request goes out only when more than a day has passed since then. Only a
 * response with code 200 stores the new time, so a failed heartbeat is tried again on the next
 * call.
 */
package prof.wang.issue2;

import android.content.Context;

import kotlin.jvm.internal.Reflection;

import prof.wang.AppConfig;
import prof.wang.api.PWHttpEngine;
import prof.wang.logging.Logger;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.core.base.data.BaseData;
import prof.wang.core.base.data.SimpleReturnData;

/**
 * 心跳数据处理类
 */
public final class HeartBeatManager {
    public static final HeartBeatManager INSTANCE = new HeartBeatManager();
    /**
     * 24 × 60 × 60 × 1000 milliseconds, which is one day.
     */
    private static final long ONE_DAY = 86400000L;
    private static final String TAG = "HeartBeatManager";
    
    private HeartBeatManager() {
        super();
    }
    
    /**
     * 发送心跳消息
     * 一天发送一次
     * 保存上次发送的时间戳，然后通过时间计算是否可以发送
     */
    public final void sendHeartBeat(final Context context) {
        long lastTime = AppConfig.INSTANCE.getHeartBeatTime(context);
        // The comparison is strict. If the last success was at 10:00, a call at exactly 10:00 the
        // next day does not send.
        if (System.currentTimeMillis() - lastTime > ONE_DAY) {
            Logger.debug(TAG, "sendHeartBeat");
            PWHttpEngine.INSTANCE.heartBeat().executeAsync(new HttpEngine.DataListener<BaseData>() {
                @Override
                public void onData(int requestId, BaseData data) {
                    // The cast works because the request asked for SimpleReturnData as its parse
                    // type.
                    if (((SimpleReturnData) data).getCode() == 200) {
                        AppConfig.INSTANCE.setHeartBeatTime(context, System.currentTimeMillis());
                    }
                }
            }, Reflection.getOrCreateKotlinClass(SimpleReturnData.class), -1);
        }
    }
}
