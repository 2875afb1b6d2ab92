// Part of the API server stand-in: the issues of each team and their activity logs, kept in memory.
// The issue routes read and write them here; other route classes (detail, chat, charts) extend it.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import standin.Store.Account;
import standin.Store.Team;

public final class IssueStore {
    /** The issue store of the server: one per server, emptied with it. */
    private static final Map<ApiServer, IssueStore> STORES = new java.util.WeakHashMap<>();

    /** Every issue by id, in the order made. */
    public final Map<String, Issue> issues = new LinkedHashMap<>();
    /** Every log by id, in the order made. */
    public final Map<String, Log> logs = new LinkedHashMap<>();
    /** One counter for seq and actSeq across all teams, as the server's sequence. */
    private long sequence;
    private final Store store;

    private IssueStore(Store store) {
        this.store = store;
    }

    public static synchronized IssueStore of(ApiServer server) {
        IssueStore issueStore = STORES.get(server);
        if (issueStore == null) {
            issueStore = new IssueStore(server.store);
            STORES.put(server, issueStore);
        }
        return issueStore;
    }

    /** Empties the issues with the server (registered with ApiServer.onReset). */
    static synchronized void reset(ApiServer server) {
        STORES.remove(server);
    }

    public long nextSeq() {
        return ++sequence;
    }

    public static String isoTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public static JSONObject accountInfo(Account account) throws JSONException {
        if (account == null) {
            return new JSONObject();
        }
        return new JSONObject().put("id", account.id).put("name", account.name)
                .put("tags", new JSONObject().put("pwAvatar", account.avatar));
    }

    public static final class Issue {
        public String id;
        public Team team;
        public Account creator;
        public Account assignee;
        public String issueSourceId = "";
        public String level = "info";
        public String type = "misc";
        public String subType = "";
        public String status = "created";
        public String origin = "user";
        public String originExecMode = "";
        public String alertHubOrigin = "";
        public String title = "";
        public String content = "";
        public String parentId;
        public JSONObject extra = new JSONObject();
        public final Set<String> watchers = new LinkedHashSet<>();
        /** Accounts that have read the issue since its last change. */
        public final Set<String> readers = new LinkedHashSet<>();
        public boolean ignored;
        public long createTime = System.currentTimeMillis();
        public long updateTime = createTime;
        public long seq;
        public long actSeq;

        public JSONObject toJson(IssueStore issueStore, Account reader) throws JSONException {
            JSONObject json = new JSONObject().put("id", id).put("teamId", team.id).put("issueSourceId", issueSourceId)
                    .put("level", level).put("type", type).put("subType", subType).put("status", status)
                    .put("origin", origin).put("originExecMode", originExecMode).put("alertHubOrigin", alertHubOrigin)
                    .put("title", title).put("content", content).put("extraJSON", extra)
                    .put("accountId", creator == null ? "" : creator.id).put("accountInfo", accountInfo(creator))
                    .put("assignedToAccountId", assignee == null ? "" : assignee.id)
                    .put("assignedToAccountInfo", assignee == null ? JSONObject.NULL : accountInfo(assignee))
                    .put("watchInfoJSON", new JSONArray(watchers))
                    .put("createTime", isoTime(createTime)).put("updateTime", isoTime(updateTime))
                    .put("seq", seq).put("actSeq", actSeq);
            if (parentId != null) {
                json.put("parentId", parentId);
            }
            Log latest = issueStore.latestLog(this, null);
            json.put("lastIssueLogSeq", latest == null ? 0 : latest.seq);
            if (reader != null) {
                json.put("isRead", readers.contains(reader.id));
            }
            return json;
        }
    }

    public static final class Log {
        public String id;
        public Issue issue;
        public Account account;
        public String type = "text";
        public String subType = "comment";
        public String content = "";
        /** Other log fields the app reads (atInfoJSON, metaJSON, childIssue, ...), as sent. */
        public JSONObject extra = new JSONObject();
        public long createTime = System.currentTimeMillis();
        public long seq;

        public JSONObject toJson(IssueStore issueStore, Account reader) throws JSONException {
            JSONObject json = new JSONObject().put("id", id).put("issueId", issue.id).put("type", type)
                    .put("subType", subType).put("content", content).put("seq", seq)
                    .put("accountInfo", accountInfo(account))
                    .put("createTime", isoTime(createTime)).put("updateTime", isoTime(createTime));
            for (String key : ApiServer.iterable(extra)) {
                json.put(key, extra.get(key));
            }
            return json;
        }
    }

    /** A new issue of the team, with its "issue created" key point. */
    public Issue addIssue(Team team, Account creator, JSONObject data) throws JSONException {
        Issue issue = new Issue();
        issue.id = store.newId("issue-");
        issue.team = team;
        issue.creator = creator;
        issue.level = data.optString("level", issue.level);
        issue.type = data.optString("type", issue.type);
        issue.title = data.optString("title");
        issue.content = data.optString("content");
        issue.origin = data.optString("origin", issue.origin);
        issue.subType = data.optString("subType", "");
        issue.alertHubOrigin = data.optString("alertHubOrigin", "");
        issue.issueSourceId = data.optString("issueSourceId", "");
        if (data.has("parentId")) {
            issue.parentId = data.optString("parentId");
        }
        String assigneeId = data.optString("assignedToAccountId", "");
        if (!assigneeId.isEmpty() && team.members.containsKey(assigneeId)) {
            issue.assignee = team.members.get(assigneeId).account;
        }
        if (creator != null) {
            issue.watchers.add(creator.id);
            issue.readers.add(creator.id);
        }
        issue.seq = nextSeq();
        issue.actSeq = issue.seq;
        issues.put(issue.id, issue);
        addLog(issue, creator, "keyPoint", "issueCreated", issue.title, null);
        if (issue.assignee != null) {
            addLog(issue, creator, "keyPoint", "issueAssigned", "",
                    new JSONObject().put("assignedToAccountInfo", accountInfo(issue.assignee)));
        }
        return issue;
    }

    /** A new log on the issue; the issue counts as changed (new actSeq, unread for the others). */
    public Log addLog(Issue issue, Account account, String type, String subType, String content, JSONObject extra)
            throws JSONException {
        Log log = new Log();
        log.id = store.newId("log-");
        log.issue = issue;
        log.account = account;
        log.type = type;
        log.subType = subType;
        log.content = content == null ? "" : content;
        if (extra != null) {
            log.extra = extra;
        }
        log.seq = nextSeq();
        logs.put(log.id, log);
        touch(issue, account);
        return log;
    }

    /** Marks a change of the issue: a new actSeq and update time; only the one who changed it has read it. */
    public void touch(Issue issue, Account account) {
        issue.actSeq = nextSeq();
        issue.updateTime = System.currentTimeMillis();
        issue.readers.clear();
        if (account != null) {
            issue.readers.add(account.id);
        }
    }

    public List<Issue> issuesOf(Team team) {
        List<Issue> list = new ArrayList<>();
        if (team != null) {
            for (Issue issue : issues.values()) {
                if (issue.team == team) {
                    list.add(issue);
                }
            }
        }
        return list;
    }

    public List<Log> logsOf(Team team) {
        List<Log> list = new ArrayList<>();
        if (team != null) {
            for (Log log : logs.values()) {
                if (log.issue.team == team) {
                    list.add(log);
                }
            }
        }
        return list;
    }

    /** The newest log of the issue, of the given sub type when one is given. */
    public Log latestLog(Issue issue, String subType) {
        Log latest = null;
        for (Log log : logs.values()) {
            if (log.issue == issue && (subType == null || subType.equals(log.subType))) {
                latest = log;
            }
        }
        return latest;
    }
}
