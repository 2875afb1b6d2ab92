/*
 * Response wrapper for a single news item: on a successful HTTP response, onHttpOKJson turns the
 * "data" object into a NewsItemData that callers read through getNewsItemData.
 */
package prof.wang.data;


import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

public final class NewsItemReturnData extends BaseJsonData {
    private NewsItemData newsItemData;

    public NewsItemReturnData(ReturnResult returnResult) {
        // second argument is left at its default value (mask 2)
        super(returnResult, false, 2, null);
        Intrinsics.checkParameterIsNotNull(returnResult, "returnResult");
    }

    public final NewsItemData getNewsItemData() {
        return newsItemData;
    }

    @Override
    public void onHttpOKJson(JSONObject json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        JSONObject data = json.optJSONObject("data");
        // When "data" is absent the field is left unchanged, so it stays null unless it was set
        // earlier.
        if (data != null) {
            newsItemData = new NewsItemData(data);
        }
    }

    public final void setNewsItemData(NewsItemData newsItemData) {
        this.newsItemData = newsItemData;
    }
}
