/*
 * Receives the result of a request to mark a message as read and reacts on the HTTP engine's
 * callback to its response code.
 */
package prof.wang.activity;


import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

import prof.wang.e.o.request.HttpEngine;
import prof.wang.utils.DialogUtil;
import prof.wang.data.ContentReturnData;
import prof.wang.holders.BlankHolderR;

// Posts an event once the message was marked as read, otherwise shows the error
public final class MarkMessageReadCallback implements HttpEngine.DataListener<ContentReturnData> {
    /**
     * Package-private, so only classes in prof.wang.activity can create it.
     */
    MarkMessageReadCallback() {
    }

    @Override
    public void onData(int i, ContentReturnData contentReturnData) {
        // A null response throws here before the code check.
        Intrinsics.checkParameterIsNotNull(contentReturnData, "data");
        // Any code other than 200 counts as failure.
        if (contentReturnData.getCode() == 200) {
            EventBus.getDefault().post(new BlankHolderR());
        } else {
            DialogUtil.Companion.showToast(contentReturnData.getErrorMsg());
        }
    }
}
