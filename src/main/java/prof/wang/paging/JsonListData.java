/*
 * Base for parsing a list response of the form described below: the object under contentKey holds
 * an array under arrayKey, and a subclass turns each element into one item. onHttpOKJson rebuilds
 * datas on every call. When the content object exists, it also hands that object to onContent
 * after the items are parsed.
 */
package prof.wang.paging;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

public abstract class JsonListData<T> extends BaseJsonData {
    public List<T> datas;

    /*
    response json 为

    {
        "content_key":{
            "array_key":[]
        }
    }
     */
    private final String contentKey;
    private final String arrayKey;

    public JsonListData(ReturnResult returnResult, String contentKey,
                        String arrayKey, boolean runOnUiThread) {
        super(returnResult, runOnUiThread);
        this.contentKey = contentKey;
        this.arrayKey = arrayKey;
    }

    public final List<T> getDatas() {
        return datas;
    }

    @Override
    public void onHttpOKJson(JSONObject json) {
        // datas becomes a new empty list even when contentKey is missing, so a reply without
        // content clears earlier items and skips onContent.
        JSONObject dataObj = json.optJSONObject(contentKey);
        datas = new ArrayList<>();

        if (dataObj != null) {
            JSONArray listArray = dataObj.optJSONArray(arrayKey);

            if (listArray != null) {
                int arrLen = listArray.length();
                for (int index = 0; index < arrLen; index++) {
                    // optJSONObject yields null for an element that is not an object, so
                    // getItemData must accept null; whatever it returns is added, nulls included.
                    JSONObject jsonItem = listArray.optJSONObject(index);
                    datas.add(getItemData(jsonItem));
                }
            }

            onContent(dataObj);
        }
    }

    public abstract T getItemData(JSONObject jsonItem);

    public abstract void onContent(JSONObject content);

    public final void setDatas(List<T> datas) {
        this.datas = datas;
    }
}
