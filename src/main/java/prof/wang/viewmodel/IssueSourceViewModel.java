/*
 * Drives the issue source list. bindData sets admin permission from the current team, then calls
 * getDatas(true). getDatas loads page 1 from IssueManager off the main thread and posts it. On the
 * first call it also starts a network sync, whose callback calls getDatas(false), so each sync
 * leads to one reload and no loop. appendDataByPage loads the page after currentPage and advances
 * currentPage only when a list arrives. newIntent with the refresh flag resets the loading state
 * and syncs again.
 */
package prof.wang.viewmodel;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import prof.wang.account.PWAccountManager;
import prof.wang.data.IssueSourceItemData;
import prof.wang.data.MultiMergeData;
import prof.wang.data.TeamData;
import prof.wang.issue.IssueManager;
import prof.wang.util.AsyncLambdaTask;

public final class IssueSourceViewModel extends prof.wang.viewmodel.BaseViewModel {
    private MutableLiveData<List<IssueSourceItemData>> issueSourceSLD = new MutableLiveData<>();
    private MutableLiveData<List<IssueSourceItemData>> appendDataLD = new MutableLiveData<>();
    private MutableLiveData<Boolean> permissionLD = new MutableLiveData<>();
    private MutableLiveData<Boolean> resetLoadingEvent = new MutableLiveData<>();
    /**
     * The 1-based number of the last page loaded; every full reload sets it back to 1.
     */
    private int currentPage = 1;
    
    public IssueSourceViewModel() {
        super();
    }
    
    public final MutableLiveData<List<IssueSourceItemData>> getIssueSourceSLD() {
        return issueSourceSLD;
    }
    
    public final MutableLiveData<List<IssueSourceItemData>> getAppendDataLD() {
        return appendDataLD;
    }
    
    public final MutableLiveData<Boolean> getResetLoadingEvent() {
        return resetLoadingEvent;
    }
    
    public final MutableLiveData<Boolean> getPermissionLD() {
        return permissionLD;
    }
    
    public final void setCurrentPage(int page) {
        currentPage = page;
    }
    
    public final void newIntent(Intent intent) {
        // A null intent, or a missing refresh extra, does nothing.
        if (intent != null && intent.getBooleanExtra("refresh", false)) {
            resetLoadingEvent.postValue(true);
            getDataFromNet();
        }
    }
    
    public final void getDatas(boolean isInit) {
        final class OnIssueSourcesLoaded extends Lambda<Unit> implements Function1<List<IssueSourceItemData>, Unit> {
            OnIssueSourcesLoaded() {
                super(1);
            }

            @Override
            public Unit invoke(List<IssueSourceItemData> list) {
                // A null result is ignored, so the shown data and the page number stay as they
                // were.
                if (list != null) {
                    setCurrentPage(1);
                    getIssueSourceSLD().postValue(list);
                    // Only the bindData path passes true. The sync callback passes false, which
                    // stops a sync from starting another sync.
                    if (isInit) {
                        getDataFromNet();
                    }
                }
                return Unit.INSTANCE;
            }
        }
        // mask 4: the third argument takes its default
        new AsyncLambdaTask<>(AllIssuesLoader.INSTANCE, new OnIssueSourcesLoaded(), false, 4, null).execute2();
    }
    
    public final void appendDataByPage() {
        // Fixed before the async work starts. Example: with currentPage 2, page 3 is requested and
        // currentPage becomes 3 only once that page is delivered.
        int nextPage = currentPage + 1;
        final class OnPageLoaded extends Lambda<Unit> implements Function1<List<IssueSourceItemData>, Unit> {
            OnPageLoaded() {
                super(1);
            }

            @Override
            public Unit invoke(List<IssueSourceItemData> list) {
                if (list != null) {
                    // A null result leaves currentPage alone, so the next call asks for the same
                    // page again.
                    setCurrentPage(nextPage);
                    getAppendDataLD().postValue(list);
                }
                return Unit.INSTANCE;
            }
        }
        // mask 4: the third argument takes its default
        new AsyncLambdaTask<>(new PageLoader(nextPage), new OnPageLoaded(), false, 4, null).execute(new Unit[0]);
    }
    
    public final void getDataFromNet() {
        final class OnNetDataLoaded extends Lambda<Unit> implements Function1<MultiMergeData, Unit> {
            OnNetDataLoaded() {
                super(1);
            }

            @Override
            public Unit invoke(MultiMergeData it) {
                // The sync result is not read; the list is reloaded from IssueManager instead.
                getDatas(false);
                return Unit.INSTANCE;
            }
        }
        IssueManager.INSTANCE.syncIssueSources(new OnNetDataLoaded());
    }
    
    public final void bindData() {
        TeamData team = PWAccountManager.INSTANCE.getCurrentTeam();
        CharSequence id;
        if (team != null) {
            id = team.getId();
        } else {
            id = null;
        }
        // A team with a non-empty id gives its admin rights. Otherwise the value is left as it was.
        if (id != null && id.length() != 0 && team != null) {
            // Permission is set only for a team with a non-empty id. In every other case it keeps
            // its last value.
            permissionLD.postValue(team.isAdmin());
        }
        getDatas(true);
    }
    
    public final boolean needCreateBtn() {
        // True only when at least one source is loaded and permission is exactly true. Example: 3
        // sources with permission never set gives false.
        List<IssueSourceItemData> list = issueSourceSLD.getValue();
        Boolean permission = permissionLD.getValue();
        return (list != null ? list.size() : 0) > 0 && Boolean.TRUE.equals(permission);
    }
}
