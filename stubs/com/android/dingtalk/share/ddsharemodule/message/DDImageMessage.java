// Stand-in for the DingTalk share SDK, a share service that cannot be had here: it reports DingTalk as
// not installed, so callers take their not-installed branch.
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImageUrl;
    public Bitmap mImage;

    public DDImageMessage() {
    }

    public DDImageMessage(Bitmap image) {
        mImage = image;
    }
}
