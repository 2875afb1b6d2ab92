/*
 * Loads the customer's CC+ purchase records page by page and publishes them to observers. refresh
 * asks for page 1 and loadMore for the page after the last one that succeeded. Each response adds
 * to the shared records list, and a copy is posted: page 1 goes to refreshRecordList and later
 * pages to recordList. Error responses post their message to toastMessage.
 */
package prof.wang.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Reflection;

import prof.wang.api.PWHttpEngine;
import prof.wang.data.BookRecordData;
import prof.wang.data.ContentReturnData;
import prof.wang.e.o.request.HttpEngine;

/**
 * CC+ 购买记录：从订单服务按页（每页 50 条）取有效订单。refresh 的第一页进 refreshRecordList，
 * loadMore 之后的全部记录进 recordList。
 */
public final class CCPlusBuyRecordViewModel extends BaseViewModel {
    private final MutableLiveData<String> toastMessage = new MutableLiveData<>();
    private final MutableLiveData<List<BookRecordData>> recordList = new MutableLiveData<>();
    private final MutableLiveData<List<BookRecordData>> refreshRecordList = new MutableLiveData<>();
    /**
     * The running list of everything loaded so far. Only copies are posted, so observers never
     * hold this mutable list.
     */
    private final List<BookRecordData> records = new ArrayList<>();
    /** 已加载到的页，从 1 开始 */
    private int page;

    public final MutableLiveData<String> getToastMessage() {
        return toastMessage;
    }

    public final MutableLiveData<List<BookRecordData>> getRecordList() {
        return recordList;
    }

    public final MutableLiveData<List<BookRecordData>> getRefreshRecordList() {
        return refreshRecordList;
    }

    public final void refresh() {
        load(1);
    }

    public final void loadMore() {
        load(page + 1);
    }

    private void load(final int pageIndex) {
        addEntry(PWHttpEngine.INSTANCE.getCustomerOrder(pageIndex).executeAsync(new HttpEngine.DataListener<ContentReturnData>() {
            @Override
            public void onData(int id, ContentReturnData data) {
                List<BookRecordData> loaded = new ArrayList<>();
                if (data.getCode() == 200) {
                    Object content = data.getContentJsob();
                    // The records are read from the "data" array of a JSONObject body. Any other
                    // shape gives an empty page.
                    JSONArray array = content instanceof JSONObject ? ((JSONObject) content).optJSONArray("data") : null;
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // Entries that are not objects are skipped.
                        if (item != null) {
                            loaded.add(new BookRecordData(item));
                        }
                    }
                    // an empty page keeps the page count, so the next loadMore asks for it again
                    if (pageIndex == 1 || !loaded.isEmpty()) {
                        page = pageIndex;
                    }
                } else {
                    // On an error, page is not changed, so a later loadMore asks for the same page
                    // again.
                    toastMessage.postValue(data.getErrorMsg());
                }
                // Example: refresh returns 50 records (page 1, 50 in total), and loadMore then
                // returns 50 on page 2, so recordList gets 100. A failed refresh keeps the old
                // records and posts them again to refreshRecordList. A failed loadMore posts the
                // unchanged list to recordList.
                if (pageIndex == 1) {
                    if (data.getCode() == 200) {
                        records.clear();
                        records.addAll(loaded);
                    }
                    refreshRecordList.postValue(new ArrayList<>(records));
                } else {
                    records.addAll(loaded);
                    recordList.postValue(new ArrayList<>(records));
                }
            }
        }, Reflection.getOrCreateKotlinClass(ContentReturnData.class), -1));
    }
}
