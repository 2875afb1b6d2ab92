/*
 * Backs an issue list screen by loading issues page by page through IssueManager's database query,
 * filtered by IssueScreenManager's criteria and sorted by IssueOrderManager's order. reloadList
 * fetches the first page, attaches source data and posts it to issueListLD. It also stores the
 * last item's sequence in currentSeq, which appendDataByPage then uses as the cursor for each
 * following page, posted to nextPageData. Both managers must be set through their setters before
 * either load runs, or the load lambda throws NullPointerException. controlFragmentView reads the
 * fragment arguments to set the button flags and view type, then either reloads or merges issues.
 * An enabled ToggleHolder, the event PostRefreshEvent posts, makes getNewIssueNewEvent reload.
 */
package prof.wang.viewmodel;

import kotlin.collections.CollectionsKt;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import prof.wang.data.ControlScreen;
import prof.wang.data.IssueItemData;
import prof.wang.data.IssueOrderType;
import prof.wang.data.IssueSourceItemData;
import prof.wang.data.IssueViewType;
import prof.wang.issue.IssueManager;
import prof.wang.issue2.IssueOrderManager;
import prof.wang.issue2.IssueScreenManager;
import prof.wang.sync.SyncState;
import prof.wang.util.AsyncLambdaTask;

public final class IssueListViewModel extends BaseViewModel {
    /**
     * Holds a fresh first page that replaces the whole list, while nextPageData below carries only
     * the newly fetched page, so its observer must append it.
     */
    private androidx.lifecycle.MutableLiveData<java.util.List<prof.wang.data.IssueItemData>> issueListLD = new androidx.lifecycle.MutableLiveData<>();
    private androidx.lifecycle.MutableLiveData<prof.wang.data.IssueOrderType> orderMethodLD = new androidx.lifecycle.MutableLiveData<>();
    private androidx.lifecycle.MutableLiveData<prof.wang.data.IssueViewType> issueViewTypeLD = new androidx.lifecycle.MutableLiveData<>();
    private androidx.lifecycle.MutableLiveData<java.util.List<prof.wang.data.IssueItemData>> nextPageData = new androidx.lifecycle.MutableLiveData<>();
    private androidx.lifecycle.MutableLiveData<java.lang.Boolean> newIssueFlagLD = new androidx.lifecycle.MutableLiveData<>();
    private androidx.lifecycle.MutableLiveData<java.lang.String> errorToast = new androidx.lifecycle.MutableLiveData<>();
    private androidx.lifecycle.MutableLiveData<java.lang.Boolean> showCreateIssueLD = new androidx.lifecycle.MutableLiveData<>();
    private androidx.lifecycle.MutableLiveData<java.lang.Boolean> showSearchLD = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Paging cursor: the seq or actSeq of the last loaded item, depending on the order method. It
     * changes only when a page is non-empty, so an empty page leaves it at the previous last item.
     */
    private long currentSeq;
    private prof.wang.issue2.IssueOrderManager issueOrderManager;
    private prof.wang.issue2.IssueScreenManager issueScreenManager;
    /**
     * Fallback view type used while issueViewTypeLD has no value; parseIssueViewType sets it and
     * it starts as ALL.
     */
    private prof.wang.data.IssueViewType issueViewType = IssueViewType.ALL;
    
    public final androidx.lifecycle.MutableLiveData<java.util.List<prof.wang.data.IssueItemData>> getIssueListLD() {
        return issueListLD;
    }
    
    public final androidx.lifecycle.MutableLiveData<prof.wang.data.IssueOrderType> getOrderMethodLD() {
        return orderMethodLD;
    }
    
    public final androidx.lifecycle.MutableLiveData<prof.wang.data.IssueViewType> getIssueViewTypeLD() {
        return issueViewTypeLD;
    }
    
    public final androidx.lifecycle.MutableLiveData<java.util.List<prof.wang.data.IssueItemData>> getNextPageData() {
        return nextPageData;
    }
    
    public final androidx.lifecycle.MutableLiveData<java.lang.Boolean> getNewIssueFlagLD() {
        return newIssueFlagLD;
    }
    
    public final androidx.lifecycle.MutableLiveData<java.lang.String> getErrorToast() {
        return errorToast;
    }
    
    /**
     * An enabled event refreshes both managers' variables and reloads at once. A disabled one only
     * raises newIssueFlagLD, so the UI can signal new issues without reloading.
     */
    public final void getNewIssueNewEvent(@org.jetbrains.annotations.NotNull()
    prof.wang.holders.ToggleHolder event) {
        if (event.getEnabled()) {
            if (issueScreenManager != null) {
                issueScreenManager.refreshVariable();
            }
            if (issueOrderManager != null) {
                issueOrderManager.refreshVariable();
            }
            reloadList();
        } else {
            newIssueFlagLD.postValue(Boolean.valueOf(true));
        }
    }
    
    public final void setIssueOrderManager(@org.jetbrains.annotations.NotNull()
    prof.wang.issue2.IssueOrderManager issueOrderManager) {
        this.issueOrderManager = issueOrderManager;
    }
    
    public final void setIssueScreenManager(@org.jetbrains.annotations.NotNull()
    prof.wang.issue2.IssueScreenManager issueScreenManager) {
        this.issueScreenManager = issueScreenManager;
    }
    
    /**
     * Loads the page after currentSeq with the same filters and order as reloadList, but without
     * prepare or attachSources.
     */
    public final void appendDataByPage() {
        new AsyncLambdaTask<>(() -> {
            IssueScreenManager screenManager = issueScreenManager;
            if (screenManager == null) {
                throw new NullPointerException();
            }
            IssueOrderManager orderManager = issueOrderManager;
            if (orderManager == null) {
                throw new NullPointerException();
            }
            // Reads the cursor before the query so the page starts after the item loaded last.
            long seq = currentSeq;
            String issueType = screenManager.getIssueType();
            // The LiveData value may still be unset, in which case the parsed issueViewType field
            // is used.
            IssueViewType viewType = issueViewTypeLD.getValue();
            List<IssueItemData> list = IssueManager.INSTANCE.getIssueDatasByPageFromDB(seq, issueType,
                    viewType == null ? issueViewType : viewType, orderManager.getOrderMethod(),
                    screenManager.getIssueLevel(), screenManager.getOrigin(), screenManager.getAlertHubName(),
                    screenManager.getSource(), screenManager.getAssignAccountID(), null, false);
            // the last item's sequence is the cursor for the next page
            if (list.size() > 0) {
                // Example: under CREATE_TIME, if the last item has seq 1500, the next call passes
                // 1500. For any other order method currentSeq keeps its value.
                if (orderManager.getOrderMethod() == IssueOrderType.CREATE_TIME) {
                    currentSeq = ((IssueItemData) CollectionsKt.lastOrNull(list)).getSeq();
                } else if (orderManager.getOrderMethod() == IssueOrderType.UPDATE_TIME) {
                    currentSeq = ((IssueItemData) CollectionsKt.lastOrNull(list)).getActSeq();
                }
            }
            return list;
        }, list -> {
            if (list != null) {
                // Posted to nextPageData rather than issueListLD, so the loaded page is not
                // replaced.
                nextPageData.postValue((List<IssueItemData>) list);
            }
            return Unit.INSTANCE;
        }, false, 4, null).execute();
    }
    
    /**
     * Passes -1 as the cursor to get the first page, and also posts the order method and attaches
     * the sources fetched beforehand.
     */
    public final void reloadList() {
        new AsyncLambdaTask<>(() -> {
            IssueManager.INSTANCE.prepare();
            // Seeds the LiveData with the parsed type on the first load. postValue does not set
            // the value at once, so the read below can still be null, which is why it falls back
            // to the field.
            if (issueViewTypeLD.getValue() == null) {
                issueViewTypeLD.postValue(issueViewType);
            }
            List<IssueSourceItemData> sources = IssueManager.INSTANCE.getIssueSourceDatas(-1, -1);
            IssueScreenManager screenManager = issueScreenManager;
            if (screenManager == null) {
                throw new NullPointerException();
            }
            IssueOrderManager orderManager = issueOrderManager;
            if (orderManager == null) {
                throw new NullPointerException();
            }
            String issueType = screenManager.getIssueType();
            IssueViewType viewType = issueViewTypeLD.getValue();
            List<IssueItemData> list = IssueManager.INSTANCE.getIssueDatasByPageFromDB(-1L, issueType,
                    viewType == null ? issueViewType : viewType, orderManager.getOrderMethod(),
                    screenManager.getIssueLevel(), screenManager.getOrigin(), screenManager.getAlertHubName(),
                    screenManager.getSource(), screenManager.getAssignAccountID(), null, false);
            // Lets observers show the order that this page was actually sorted by.
            orderMethodLD.postValue(orderManager.getOrderMethod());
            // Joins the source entries fetched above onto the items before they are returned.
            IssueManager.INSTANCE.attachSources(list, sources);
            // the last item's sequence is the cursor for the next page
            if (list.size() > 0) {
                if (orderManager.getOrderMethod() == IssueOrderType.CREATE_TIME) {
                    currentSeq = ((IssueItemData) CollectionsKt.lastOrNull(list)).getSeq();
                } else if (orderManager.getOrderMethod() == IssueOrderType.UPDATE_TIME) {
                    currentSeq = ((IssueItemData) CollectionsKt.lastOrNull(list)).getActSeq();
                }
            }
            return list;
        }, list -> {
            if (list != null) {
                issueListLD.postValue((List<IssueItemData>) list);
            }
            return Unit.INSTANCE;
        }, false, 4, null).execute();
    }
    
    /**
     * Uses setValue, so it must run on the main thread. With a null bundle both buttons are shown
     * and the view type becomes ALL.
     */
    public final void controlFragmentView(@org.jetbrains.annotations.Nullable()
    android.os.Bundle bundle) {
        showCreateIssueLD.setValue(bundle != null ? Boolean.valueOf(bundle.getBoolean("param_show_create_issue")) : Boolean.TRUE);
        showSearchLD.setValue(bundle != null ? Boolean.valueOf(bundle.getBoolean("param_show_search")) : Boolean.TRUE);
        ControlScreen controlScreen = bundle != null ? (ControlScreen) bundle.getParcelable("param_control_screen") : null;
        parseIssueViewType(controlScreen != null ? controlScreen.getIssueViewType() : null);
        // Reloads directly only when a bundle is given and param_is_index is false. Otherwise
        // mergeIssues runs with PostRefreshEvent as its callback, which posts ToggleHolder(true).
        if (bundle != null && !bundle.getBoolean("param_is_index")) {
            reloadList();
        } else {
            IssueManager.INSTANCE.mergeIssues(PostRefreshEvent.instance);
        }
    }
    
    /**
     * Compares the string with each type's getValue; for example, a string equal to
     * IssueViewType.TASK.getValue() yields TASK. A null or unmatched string gives ALL.
     */
    private final void parseIssueViewType(java.lang.String viewType) {
        issueViewType = Intrinsics.areEqual(viewType, IssueViewType.MINE.getValue()) ? IssueViewType.MINE
                : Intrinsics.areEqual(viewType, IssueViewType.WITHOUT_FILTER.getValue())
                ? IssueViewType.WITHOUT_FILTER
                : Intrinsics.areEqual(viewType, IssueViewType.DIAGNOSE.getValue()) ? IssueViewType.DIAGNOSE
                : Intrinsics.areEqual(viewType, IssueViewType.ALERT.getValue()) ? IssueViewType.ALERT
                : Intrinsics.areEqual(viewType, IssueViewType.REPORT.getValue()) ? IssueViewType.REPORT
                : Intrinsics.areEqual(viewType, IssueViewType.TASK.getValue()) ? IssueViewType.TASK
                : IssueViewType.ALL;
    }
    
    public final androidx.lifecycle.MutableLiveData<java.lang.Boolean> getShowCreateIssueLD() {
        return showCreateIssueLD;
    }
    
    public final androidx.lifecycle.MutableLiveData<java.lang.Boolean> getShowSearchLD() {
        return showSearchLD;
    }
    
    /**
     * Returns an empty string rather than null when no screen manager is set or it has no issue
     * type.
     */
    public final java.lang.String getIssueType() {
        IssueScreenManager screenManager = issueScreenManager;
        if (screenManager != null) {
            String issueType = screenManager.getIssueType();
            if (issueType != null) {
                return issueType;
            }
        }
        return "";
    }
    
    /**
     * Forces a refresh, then clears the new-issue flag and reloads from the database even when the
     * call fails. Any code other than 200 also posts the error message.
     */
    public final void refreshList() {
        IssueManager.INSTANCE.refreshIssues(true, it -> {
            newIssueFlagLD.postValue(Boolean.valueOf(false));
            reloadList();
            if (it.getCode() != 200) {
                errorToast.postValue(it.getErrorMsg());
            }
            return Unit.INSTANCE;
        });
    }
    
    /**
     * When already synced, it reloads from local data at once. Otherwise it first runs a
     * non-forced refresh and reloads in its callback, whatever the result.
     */
    public final void refreshAfterAction() {
        if (SyncState.INSTANCE.isSynced()) {
            reloadList();
            newIssueFlagLD.postValue(Boolean.valueOf(false));
        } else {
            IssueManager.INSTANCE.refreshIssues(false, it -> {
                reloadList();
                newIssueFlagLD.postValue(Boolean.valueOf(false));
                return Unit.INSTANCE;
            });
        }
    }
    
    public IssueListViewModel() {
        super();
    }
}
