// Part of the API server stand-in: the issue list with its filters and paging, team issue counts,
// adding an issue, and the activity log and issue counts between two dates for the calendar.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.ToLongFunction;

import standin.ApiServer.ApiError;
import standin.ApiServer.Call;
import standin.IssueStore.Issue;
import standin.IssueStore.Log;
import standin.Store.Account;
import standin.Store.Session;
import standin.Store.Team;

final class IssueRoutes {
    private IssueRoutes() {
    }

    static void register(ApiServer server) {
        server.onReset(() -> IssueStore.reset(server));
        server.route("GET", "/v1/issue/list", IssueRoutes::list);
        server.route("GET", "/v1/auth/team-issue-count", IssueRoutes::teamIssueCount);
        server.route("POST", "/v1/issue/add", IssueRoutes::add);
        server.route("GET", "/v1/issue/log/count-by-group", IssueRoutes::logCountByGroup);
        server.route("GET", "/v1/issue/log/list", IssueRoutes::logList);
        server.route("GET", "/v1/issue/general-list", IssueRoutes::generalList);
    }

    static IssueStore issues(Call call) {
        return IssueStore.of(call.server());
    }

    static Team team(Session session) throws ApiError {
        if (session.team == null) {
            throw new ApiError(403, "home.team.notFound", "no current team");
        }
        return session.team;
    }

    /** A comma-separated filter; null when not sent or empty. */
    static Set<String> filter(Call call, String key) {
        String value = call.query.get(key);
        if (value == null || value.isEmpty() || "null".equals(value)) {
            return null;
        }
        return new HashSet<>(Arrays.asList(value.split(",")));
    }

    static int intParam(Call call, String key, int fallback) {
        try {
            return Integer.parseInt(call.query.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static Long longParam(Call call, String key) {
        try {
            return Long.parseLong(call.query.get(key));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static long time(Call call, String key, long fallback) throws ApiError {
        String value = call.query.get(key);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value).getTime();
        } catch (ParseException e) {
            throw new ApiError(400, "home.params.invalid", key + " is no time");
        }
    }

    /**
     * Sorts by orderBy (seq, actSeq, createTime or updateTime) in orderMethod order, keeps the items after
     * pageMarker (the orderBy value of the last item of the page before) and returns one page.
     */
    static <T> List<T> page(Call call, List<T> items, Map<String, ToLongFunction<T>> keys, String defaultOrder,
            String defaultMethod, int defaultSize) {
        String orderBy = call.query.getOrDefault("orderBy", defaultOrder);
        ToLongFunction<T> key = keys.getOrDefault(orderBy, keys.get(defaultOrder));
        boolean asc = "asc".equalsIgnoreCase(call.query.getOrDefault("orderMethod", defaultMethod));
        Comparator<T> comparator = Comparator.comparingLong(key);
        items.sort(asc ? comparator : comparator.reversed());
        Long marker = longParam(call, "pageMarker");
        int size = intParam(call, "pageSize", defaultSize);
        List<T> page = new ArrayList<>();
        for (T item : items) {
            long value = key.applyAsLong(item);
            if (marker != null && (asc ? value <= marker : value >= marker)) {
                continue;
            }
            page.add(item);
            if (page.size() >= size) {
                break;
            }
        }
        return page;
    }

    static Map<String, ToLongFunction<Issue>> issueKeys() {
        Map<String, ToLongFunction<Issue>> keys = new LinkedHashMap<>();
        keys.put("seq", issue -> issue.seq);
        keys.put("actSeq", issue -> issue.actSeq);
        keys.put("createTime", issue -> issue.createTime);
        keys.put("updateTime", issue -> issue.updateTime);
        return keys;
    }

    /** The team's issues with the list filters: level, type, status, origin, assignee, issue source. */
    static List<Issue> filtered(Call call, Team team) {
        Set<String> levels = filter(call, "level");
        Set<String> types = filter(call, "type");
        Set<String> subTypes = filter(call, "subType");
        Set<String> statuses = filter(call, "status");
        Set<String> origins = filter(call, "origin");
        Set<String> assignees = filter(call, "assignedToAccountId");
        Set<String> sources = filter(call, "issueSourceId");
        List<Issue> list = new ArrayList<>();
        for (Issue issue : issues(call).issuesOf(team)) {
            if (issue.ignored
                    || (levels != null && !levels.contains(issue.level))
                    || (types != null && !types.contains(issue.type))
                    || (subTypes != null && !subTypes.contains(issue.subType))
                    || (statuses != null && !statuses.contains(issue.status))
                    || (origins != null && !origins.contains(issue.origin))
                    || (assignees != null && !assignees.contains(issue.assignee == null ? "" : issue.assignee.id))
                    || (sources != null && !sources.contains(issue.issueSourceId))) {
                continue;
            }
            list.add(issue);
        }
        return list;
    }

    /** Drops the fields named in fieldKicking. */
    static JSONObject kick(Call call, JSONObject json) {
        Set<String> kicked = filter(call, "fieldKicking");
        if (kicked != null) {
            for (String field : kicked) {
                json.remove(field);
            }
        }
        return json;
    }

    private static Object list(Call call) throws Exception {
        Session session = call.session();
        Team team = team(session);
        IssueStore store = issues(call);
        List<Issue> page = page(call, filtered(call, team), issueKeys(), "actSeq", "asc", 100);
        boolean withLatest = Boolean.parseBoolean(call.query.get("_withLatestIssueLog"));
        String latestSubType = call.query.get("_latestIssueLogSubType");
        Account reader = Boolean.parseBoolean(call.query.get("_needReadInfo")) ? readerOf(call, session) : null;
        JSONArray list = new JSONArray();
        for (Issue issue : page) {
            JSONObject json = issue.toJson(store, reader);
            if (withLatest) {
                JSONArray latest = new JSONArray();
                Log log = store.latestLog(issue, latestSubType == null || latestSubType.isEmpty() ? null : latestSubType);
                if (log != null) {
                    latest.put(log.toJson(store, reader));
                }
                json.put("latestIssueLog", latest);
            }
            list.put(kick(call, json));
        }
        return list;
    }

    static Account readerOf(Call call, Session session) {
        String id = call.query.get("_readerAccountId");
        Account account = id == null ? null : call.store().accounts.get(id);
        return account != null ? account : session.account;
    }

    /**
     * For each team of the account: the active issues it watches (all active ones without
     * _onlyIsWatch) and the logs that @-mention it and it has not read.
     */
    private static Object teamIssueCount(Call call) throws Exception {
        Session session = call.session();
        boolean onlyWatched = Boolean.parseBoolean(call.query.get("_onlyIsWatch"));
        String id = call.query.get("id");
        IssueStore store = issues(call);
        JSONArray list = new JSONArray();
        for (Team team : call.store().teamsOf(session.account)) {
            if (id != null && !id.equals(team.id)) {
                continue;
            }
            int issueCount = 0;
            for (Issue issue : store.issuesOf(team)) {
                if (!issue.ignored && "created".equals(issue.status)
                        && (!onlyWatched || issue.watchers.contains(session.account.id))) {
                    issueCount++;
                }
            }
            int atCount = 0;
            for (Log log : store.logsOf(team)) {
                JSONObject atStatus = log.extra.optJSONObject("atStatus");
                JSONArray unread = atStatus == null ? null : atStatus.optJSONArray("unreadAccounts");
                for (int i = 0; unread != null && i < unread.length(); i++) {
                    if (session.account.id.equals(unread.optString(i))) {
                        atCount++;
                    }
                }
            }
            list.put(new JSONObject().put("id", team.id).put("name", team.name).put("issueCount", issueCount)
                    .put("atCount", atCount));
        }
        return list;
    }

    private static Object add(Call call) throws Exception {
        Session session = call.session();
        Team team = team(session);
        JSONObject data = call.data();
        if (data.optString("title").trim().isEmpty()) {
            throw new ApiError(400, "home.issue.titleRequired", "title is required");
        }
        IssueStore store = issues(call);
        String parentId = data.optString("parentId", "");
        Issue parent = parentId.isEmpty() ? null : store.issues.get(parentId);
        if (!parentId.isEmpty() && (parent == null || parent.team != team)) {
            throw new ApiError(404, "home.issue.notFound", "no such parent issue");
        }
        Issue issue = store.addIssue(team, session.account, data);
        IssueDetailRoutes.confirmBatch(call, issue);
        if (parent != null) {
            store.addLog(parent, session.account, "bizPoint", "issueChildAdded", "",
                    new JSONObject().put("childIssue", new JSONObject().put("id", issue.id).put("title", issue.title)));
        }
        return issue.toJson(store, session.account);
    }

    /** The issue logs of the team between the two dates, of the given types and sub types. */
    static List<Log> logsBetween(Call call, Team team) throws ApiError {
        long start = time(call, "createDate_start", Long.MIN_VALUE);
        long end = time(call, "createDate_end", Long.MAX_VALUE);
        Set<String> types = filter(call, "type");
        Set<String> subTypes = filter(call, "subType");
        String issueId = call.query.get("issueId");
        List<Log> list = new ArrayList<>();
        for (Log log : issues(call).logsOf(team)) {
            if (log.createTime < start || log.createTime > end || log.issue.ignored
                    || (types != null && !types.contains(log.type))
                    || (subTypes != null && !subTypes.contains(log.subType))
                    || (issueId != null && !issueId.isEmpty() && !"null".equals(issueId) && !issueId.equals(log.issue.id))) {
                continue;
            }
            list.add(log);
        }
        return list;
    }

    /** Log counts grouped by day (_groupBy DATE, the days in UTC+8 as the app shows them). */
    private static Object logCountByGroup(Call call) throws Exception {
        Session session = call.session();
        List<Log> logs = logsBetween(call, team(session));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Map<String, Integer> counts = new java.util.TreeMap<>();
        for (Log log : logs) {
            counts.merge(day.format(new java.util.Date(log.createTime)), 1, Integer::sum);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            list.put(new JSONObject().put("DATE", entry.getKey()).put("count", entry.getValue()));
        }
        return list;
    }

    /** The activity log: one page of logs, each with its issue under "issue". */
    private static Object logList(Call call) throws Exception {
        Session session = call.session();
        IssueStore store = issues(call);
        Map<String, ToLongFunction<Log>> keys = new LinkedHashMap<>();
        keys.put("seq", log -> log.seq);
        keys.put("createTime", log -> log.createTime);
        List<Log> page = page(call, logsBetween(call, team(session)), keys, "seq", "desc", 40);
        JSONArray list = new JSONArray();
        for (Log log : page) {
            list.put(log.toJson(store, session.account).put("issue", log.issue.toJson(store, session.account)));
        }
        return list;
    }

    /** Issues made between the two dates, with the list filters, one page. */
    private static Object generalList(Call call) throws Exception {
        Session session = call.session();
        Team team = team(session);
        IssueStore store = issues(call);
        long start = time(call, "createDate_start", Long.MIN_VALUE);
        long end = time(call, "createDate_end", Long.MAX_VALUE);
        List<Issue> items = new ArrayList<>();
        for (Issue issue : filtered(call, team)) {
            if (issue.createTime >= start && issue.createTime <= end) {
                items.add(issue);
            }
        }
        Account reader = Boolean.parseBoolean(call.query.getOrDefault("_needReadInfo", "false")) ? session.account : null;
        JSONArray list = new JSONArray();
        for (Issue issue : page(call, items, issueKeys(), "seq", "desc", 40)) {
            list.put(kick(call, issue.toJson(store, reader)));
        }
        return list;
    }
}
