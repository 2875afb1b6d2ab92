/*
 * Keeps a team's member list in a Room database, fetches it from the server, and holds an
 * in-memory map from member id to member. fetchAllMember starts an async task that runs
 * FetchMemberTask, which calls fetchAllMemberSync; a response with code 200 replaces every stored
 * row. isMemberFetching, guarded by memberTaskLock, allows only one fetch at a time, and shutDown
 * cancels that fetch. refreshMemberCacheData fills the map from one emission of the stored list
 * plus one expert entry. Two comparators sort lists in place for display.
 */
package prof.wang.issue2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.room.Room;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

import prof.wang.AppConfig;
import prof.wang.PWApplication;
import prof.wang.account.PWAccountManager;
import prof.wang.api.PWHttpEngine;
import prof.wang.e.o.request.StateCallback;
import prof.wang.storage.BaseRoomManager;
import prof.wang.utils.Utils;
import prof.wang.data.ISPsData;
import prof.wang.data.TeamData;
import prof.wang.data.TeamMemberData;
import prof.wang.data.TeamMemberListData;
import prof.wang.data.UserData;
import prof.wang.database.MemberDataBase;
import prof.wang.util.AsyncLambdaTask;

public final class MemberManager extends BaseRoomManager<MemberDataBase> {

    public static final MemberManager INSTANCE = new MemberManager();

    /**
     * Volatile because FetchMemberTask clears it on the worker thread without taking
     * memberTaskLock.
     */
    private static volatile boolean isMemberFetching;

    private static final Object memberTaskLock = new Object();

    private static AsyncLambdaTask<TeamMemberListData> memberTask;

    /**
     * Keyed by member id, plus the fixed key "expert"; only DatasObserver fills it, so lookups
     * return null until a refresh has delivered data.
     */
    private static HashMap<String, TeamMemberData> hashMap = new HashMap<>();

    private MemberManager() {}

    public final LiveData<List<TeamMemberData>> getMemberDatas(Integer pageSize, Integer currentPage) {
        if (currentPage == null || pageSize == null) {
            return getDatabase().getMemberDao().getAll();
        } else {
            // currentPage counts from 1, so page 3 with pageSize 20 gives offset 40. If either
            // argument is null, the whole list is returned instead.
            int offset = (currentPage - 1) * pageSize;
            return getDatabase().getMemberDao().getPage(offset, pageSize);
        }
    }

    /**
     * Maps each ISP id in the cached team's tags to an expert member; ids the ISP cache cannot
     * resolve are skipped, and a missing team, tags or id list gives an empty list.
     */
    private final List<TeamMemberData> buildExpertMembers() {
        ISPsData ispsData = PWAccountManager.INSTANCE.getIspsDataFromCache();
        TeamData teamData = PWAccountManager.INSTANCE.getTeamDataFromCache();
        List<TeamMemberData> expertDatas = new ArrayList<>();
        if (teamData != null) {
            TeamData.Tags tags = teamData.getTags();
            if (tags != null) {
                Iterable<String> isps = tags.getIsps();
                if (isps != null) {
                    for (String isp : isps) {
                        ISPsData.ISPItem ispName = ispsData != null ? ispsData.getISPName(isp) : null;
                        if (ispName != null) {
                            TeamMemberData data = TeamMemberData.Companion.createExpertData(ispName);
                            expertDatas.add(data);
                        }
                    }
                }
            }
        }
        return expertDatas;
    }

    public final TeamMemberData getMemberDataFromCache(String id) {
        return hashMap.get(id);
    }

    @Override
    public MemberDataBase createDatabase() {
        PWApplication context = PWApplication.Companion.getInstance();
        String teamId = AppConfig.INSTANCE.getLastTeamId(context);
        String accountName = AppConfig.INSTANCE.getAccountName(context);
        // The file name joins the account name and last team id, so each account and team pair
        // gets its own database; upgrading from schema version 1 drops the stored data instead of
        // migrating it.
        return Room.databaseBuilder(context, MemberDataBase.class, accountName + "_" + teamId + "_member")
                .fallbackToDestructiveMigrationFrom(1)
                .build();
    }

    public final StateCallback fetchAllMember(Function1<? super TeamMemberListData, Unit> callBack) {

        // Returns null while a fetch is running, so callers must accept a null handle. The flag is
        // set here and cleared by FetchMemberTask on the worker thread.

        synchronized (memberTaskLock) {
            if (isMemberFetching) return null;
            isMemberFetching = true;
            // The task runs FetchMemberTask and passes its result to CallbackWrapper, so the
            // caller's callback only ever sees a non-null list.
            memberTask = new AsyncLambdaTask<TeamMemberListData>(FetchMemberTask.INSTANCE, new CallbackWrapper(callBack), false, 4, null);
            memberTask.execute();
            return memberTask;
        }
    }

    public final List<TeamMemberData> sortData(List<TeamMemberData> datas) {
        // Sorts the given list in place and returns that same list, not a copy.
        CollectionsKt.sortWith(datas, AdminFirstComparator.INSTANCE);
        return datas;
    }

    public final void refreshMemberCacheData(LifecycleOwner context) {
        // Clearing first drops entries from a previous account or team; the map stays empty until
        // the observer's first emission.
        hashMap.clear();
        LiveData<List<TeamMemberData>> datas = getMemberDatas(null, null);
        // DatasObserver removes itself after one emission, so later database changes do not reach
        // the map until this is called again.
        datas.observe(context, new DatasObserver(datas, context));
    }

    public final TeamMemberListData fetchAllMemberSync() {
        // Blocks the calling thread on the team account request; fetchAllMember keeps it off the
        // caller's thread by running it through FetchMemberTask.
        TeamMemberListData data = (TeamMemberListData) PWHttpEngine.getTeamAccountList$default(PWHttpEngine.INSTANCE, null, null, null, null, null, null, 63, null)
                .executeSync(Reflection.getOrCreateKotlinClass(TeamMemberListData.class), null);
        // Any other code returns the response but leaves the stored members unchanged.
        if (data.getCode() == 200) {
            getDatabase().getMemberDao().replaceAll(data.getTeamList());
        }
        return data;
    }

    private static final class CallbackWrapper implements Function1<TeamMemberListData, Unit> {
        private final Function1<? super TeamMemberListData, Unit> callback;

        CallbackWrapper(Function1<? super TeamMemberListData, Unit> callback) {
            this.callback = callback;
        }

        @Override
        public Unit invoke(TeamMemberListData p1) {
            // A null result is dropped and the caller's callback is not invoked.
            if (p1 != null) {
                if (callback != null) {
                    callback.invoke(p1);
                }
            }
            return Unit.INSTANCE;
        }

    }

    @Override
    public void shutDown() {
        super.shutDown();
        // Clearing the flag here lets a later fetchAllMember start a new fetch without waiting for
        // the cancelled task's finally block.
        synchronized (memberTaskLock) {
            if (memberTask != null) {
                memberTask.cancel(true);
            }
            memberTask = null;
            isMemberFetching = false;
        }
    }

    /**
     * The current user first, then by name initial; equal names by join time.
     */
    private static final class SelfFirstComparator implements Comparator<TeamMemberData> {
        static final SelfFirstComparator INSTANCE = new SelfFirstComparator();

        /**
         * The current user's id is read from the account cache on every comparison. When names
         * match, a later join time sorts first. A missing join time is parsed from an empty
         * string. A missing first char sorts after a present one.
         */
        @Override
        public int compare(TeamMemberData p0, TeamMemberData p1) {
            String p0Id = p0 != null ? p0.getId() : null;
            UserData self = PWAccountManager.INSTANCE.getAccountInfoFromCache();
            String selfId = self != null ? self.getId() : null;
            if (Objects.equals(p0Id, selfId)) {
                return -1;
            } else {
                String p1Id = p1 != null ? p1.getId() : null;
                UserData self1 = PWAccountManager.INSTANCE.getAccountInfoFromCache();
                if (Objects.equals(p1Id, self1 != null ? self1.getId() : null)) {
                    return 1;
                }
            }
            if (Objects.equals(p0 != null ? p0.getName() : null, p1 != null ? p1.getName() : null)) {
                String joinTime0 = p0 != null ? p0.getJoinTime() : null;
                long time0 = Utils.Companion.getMsSecondsDateline(joinTime0 != null ? joinTime0 : "");
                String joinTime1 = p1 != null ? p1.getJoinTime() : null;
                long timeDiff = Utils.Companion.getMsSecondsDateline(joinTime1 != null ? joinTime1 : "") - time0;
                return Long.signum(timeDiff);
            } else {
                String firstChar = p0 != null ? p0.getFirstChar() : null;
                String firstChar1 = p1 != null ? p1.getFirstChar() : null;
                if (firstChar == null || firstChar1 == null) {
                    return Boolean.compare(firstChar == null, firstChar1 == null);
                }
                return firstChar.compareTo(firstChar1);
            }
        }

    }

    /**
     * Sorts in place with SelfFirstComparator and returns the same list.
     */
    public final List<TeamMemberData> sortDataMinrInFirst(List<TeamMemberData> datas) {
        CollectionsKt.sortWith(datas, SelfFirstComparator.INSTANCE);
        return datas;
    }

    /**
     * Admins first, then system admins, then by name initial; equal names by join time.
     */
    private static final class AdminFirstComparator implements Comparator<TeamMemberData> {
        static final AdminFirstComparator INSTANCE = new AdminFirstComparator();

        @Override
        public int compare(TeamMemberData p0, TeamMemberData p1) {
            // If either member is an admin, admins come before non-admins. For example, p0 admin
            // and p1 not gives compare(0, 1) = -1, so p0 goes first; two admins compare equal. A
            // null p1 sorts before p0.
            if (p0 != null && p0.isAdmin() || p1 != null && p1.isAdmin()) {
                if (p1 == null) {
                    return 1;
                }
                return Integer.compare(p1.isAdmin() ? 1 : 0, p0 != null && p0.isAdmin() ? 1 : 0);
            } else {
                // Reached only when neither member is an admin; a member counts as a system admin
                // when memberIsSystemAdmin returns non-null, and system admins go first.
                boolean sys0 = p0.memberIsSystemAdmin() != null;
                boolean sys1 = p1.memberIsSystemAdmin() != null;
                if (sys0 != sys1) {
                    return sys0 ? -1 : 1;
                }
                // The tie-break matches SelfFirstComparator: for equal names the later join time
                // comes first, and a missing initial sorts after a present one.
                if (Objects.equals(p0 != null ? p0.getName() : null, p1 != null ? p1.getName() : null)) {
                    String joinTime0 = p0 != null ? p0.getJoinTime() : null;
                    long time0 = Utils.Companion.getMsSecondsDateline(joinTime0 != null ? joinTime0 : "");
                    String joinTime1 = p1 != null ? p1.getJoinTime() : null;
                    long timeDiff = Utils.Companion.getMsSecondsDateline(joinTime1 != null ? joinTime1 : "") - time0;
                    return Long.signum(timeDiff);
                } else {
                    String firstChar = p0 != null ? p0.getFirstChar() : null;
                    String firstChar1 = p1 != null ? p1.getFirstChar() : null;
                    if (firstChar == null || firstChar1 == null) {
                        return Boolean.compare(firstChar == null, firstChar1 == null);
                    }
                    return firstChar.compareTo(firstChar1);
                }
            }
        }

    }

    private static final class DatasObserver implements Observer<List<TeamMemberData>> {
        private final LiveData<List<TeamMemberData>> liveData;
        private final LifecycleOwner owner;

        DatasObserver(LiveData<List<TeamMemberData>> liveData, LifecycleOwner owner) {
            this.liveData = liveData;
            this.owner = owner;
        }

        @Override
        public void onChanged(List<TeamMemberData> datas) {
            // Rows with a null or empty id are left out of the map.
            for (TeamMemberData data : datas) {
                String id = data.getId();
                if (id != null && id.length() != 0) {
                    hashMap.put(id, data);
                }
            }
            // The experts are built from the account cache at emission time, and only the first
            // one is stored, under the key "expert".
            List<TeamMemberData> expertDatas = MemberManager.INSTANCE.buildExpertMembers();
            if (expertDatas.size() > 0) {
                TeamMemberData expertMemberData = expertDatas.get(0);
                hashMap.put("expert", expertMemberData);
            }
            // Removes every observer this owner registered on this LiveData, so the map is filled
            // exactly once per refresh.
            liveData.removeObservers(owner);
        }
    }

    private static final class FetchMemberTask implements Function0<TeamMemberListData> {
        static final FetchMemberTask INSTANCE = new FetchMemberTask();

        @Override
        public TeamMemberListData invoke() {
            // The flag set by fetchAllMember is cleared when the blocking fetch ends, also when it
            // throws, which lets fetchAllMember refuse only overlapping requests.
            try {
                return MemberManager.INSTANCE.fetchAllMemberSync();
            } finally {
                isMemberFetching = false;
            }
        }

    }
}
