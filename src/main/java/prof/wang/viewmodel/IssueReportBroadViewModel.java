/*
 * Loads report issues of one subtype from the server, page by page, and publishes them through
 * LiveData. initData reads the subtype from the intent, picks the title and starts the first
 * request. requestReportData shows the dialog and sends getReportList with the subtype and
 * pageMarker. It registers the request's callback through addEntry. On response, the first page
 * goes to refreshDataLD and later pages go to appendDataLD. A non-200 response posts an empty list
 * to the same target.
 */
package prof.wang.viewmodel;

import kotlin.collections.CollectionsKt;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Reflection;
import prof.wang.api.PWHttpEngine;
import prof.wang.core.base.data.BaseData;
import prof.wang.data.CalendarIssueItemData;
import prof.wang.data.CalendarIssueListData;
import prof.wang.data.IssueItemData;
import prof.wang.data.IssueSubType;
import prof.wang.e.o.request.HttpEngine;

/**
 * 分页使用 pageMarker
 */
public final class IssueReportBroadViewModel extends prof.wang.viewmodel.BaseViewModel {
    private final MutableLiveData<String> issueSubTypeLD = new MutableLiveData<>();
    private final MutableLiveData<Integer> titleLD = new MutableLiveData<>();
    private final MutableLiveData<Boolean> dialogLD = new MutableLiveData<>();
    private final MutableLiveData<List<IssueItemData>> refreshDataLD = new MutableLiveData<>();
    private final MutableLiveData<List<IssueItemData>> appendDataLD = new MutableLiveData<>();
    /**
     * Null asks for the first page. After each non-empty page it holds the seq of that page's last
     * item.
     */
    private java.lang.Integer pageMarker;
    
    public IssueReportBroadViewModel() {
        super();
    }
    
    public final MutableLiveData<Integer> getTitleLD() {
        return titleLD;
    }
    
    public final MutableLiveData<Boolean> getDialogLD() {
        return dialogLD;
    }
    
    public final MutableLiveData<List<IssueItemData>> getAppendDataLD() {
        return appendDataLD;
    }
    
    public final MutableLiveData<List<IssueItemData>> getRefreshDataLD() {
        return refreshDataLD;
    }
    
    public final void initData(Intent intent) {
        issueSubTypeLD.setValue(intent.getStringExtra("extra_type"));
        String subType = issueSubTypeLD.getValue();
        // SERVICE_REPORT gives the monthly service title and WEB_SECURITY_REPORT the web security
        // title. Any other subtype, null included, falls back to the daily report title.
        titleLD.setValue(TextUtils.equals(subType, IssueSubType.SERVICE_REPORT.getValue())
                ? R.string.pw_issue_month_service_report
                : TextUtils.equals(subType, IssueSubType.WEB_SECURITY_REPORT.getValue())
                ? R.string.pw_issue_web_security_report : R.string.pw_issue_daily_report);
        requestReportData(true);
    }
    
    public final void requestReportData(boolean isInit) {
        // postValue is used here and in the callbacks, so these calls work from any thread.
        dialogLD.postValue(true);
        if (isInit) {
            // A fresh load drops the old marker so the server starts from the beginning.
            pageMarker = null;
        }
        PWHttpEngine apiClient = PWHttpEngine.INSTANCE;
        String subType = issueSubTypeLD.getValue();
        // A null subtype is sent as an empty string. The callback returned by executeAsync goes
        // into the BaseViewModel map, so clearEntries can reach it.
        addEntry(apiClient.getReportList(subType == null ? "" : subType, pageMarker).executeAsync(new HttpEngine.DataListener<BaseData>() {
            @Override
            public void onData(int requestCode, BaseData data) {
                // The cast relies on the response being parsed as CalendarIssueListData, the class
                // passed below.
                CalendarIssueListData listData = (CalendarIssueListData) data;
                getDialogLD().postValue(false);
                // Only code 200 counts as success; any other code goes to errorData.
                if (listData.getCode() == 200) {
                    handleIssueData(isInit, listData);
                } else {
                    errorData(isInit);
                }
            }
        }, Reflection.getOrCreateKotlinClass(CalendarIssueListData.class), -1));
    }
    
    /**
     * Posts an empty list to whichever LiveData this request would have filled.
     */
    private final void errorData(boolean isInit) {
        if (isInit) {
            refreshDataLD.postValue(new ArrayList<>());
        } else {
            appendDataLD.postValue(new ArrayList<>());
        }
    }
    
    private final void handleIssueData(boolean isInit, CalendarIssueListData data) {
        List<CalendarIssueItemData> items = data.getCalendarIssueItemDatas();
        // A null or empty page leaves pageMarker unchanged, so the next append sends the same
        // marker again. Example: items with seq 31, 30, 29 set pageMarker to 29.
        if (items != null && !items.isEmpty()) {
            // 下一页的 pageMarker 取自该条目的 seq
            int seq = 0;
            CalendarIssueItemData markerItem = CollectionsKt.lastOrNull(items);
            if (markerItem != null) {
                seq = markerItem.getSeq();
            }
            pageMarker = seq;
        }
        // list stays null when the response has no item list, and null is then posted.
        List<IssueItemData> list = null;
        List<CalendarIssueItemData> itemDatas = data.getCalendarIssueItemDatas();
        if (itemDatas != null) {
            // Capacity comes from the collection's size; 10 is used only when the size is unknown.
            List<IssueItemData> issueItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemDatas, 10));
            for (CalendarIssueItemData itemData : itemDatas) {
                IssueItemData issueItemData = itemData.getIssueItemData();
                if (issueItemData == null) {
                    // One item without IssueItemData aborts the whole page, and nothing is posted.
                    throw new NullPointerException();
                }
                issueItems.add(issueItemData);
            }
            list = CollectionsKt.toMutableList(issueItems);
        }
        if (isInit) {
            refreshDataLD.postValue(list);
        } else {
            appendDataLD.postValue(list);
        }
    }
}
