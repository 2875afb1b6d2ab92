// Stand-in for the WeChat open SDK, a share service that cannot be had here: it reports WeChat as not
// installed, so callers take their not-installed branch.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
