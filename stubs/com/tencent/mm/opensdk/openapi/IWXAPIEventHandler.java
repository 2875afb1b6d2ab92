// Stand-in for the WeChat open SDK, a share service that cannot be had here: it reports WeChat as not
// installed, so callers take their not-installed branch.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
