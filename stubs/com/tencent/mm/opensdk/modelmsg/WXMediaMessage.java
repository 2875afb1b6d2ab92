// Stand-in for the WeChat open SDK, a share service that cannot be had here: it reports WeChat as not
// installed, so callers take their not-installed branch.
package com.tencent.mm.opensdk.modelmsg;

public final class WXMediaMessage {
    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message carries. */
    public interface IMediaObject {
    }
}
