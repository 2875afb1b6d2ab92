// Stand-in for the DingTalk share SDK, a share service that cannot be had here: it reports DingTalk as
// not installed, so callers take their not-installed branch.
package com.android.dingtalk.share.ddsharemodule.message;

public final class SendMessageToDD {
    private SendMessageToDD() {
    }

    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;
    }
}
