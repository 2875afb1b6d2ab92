// Part of the API server stand-in: one issue's detail, status and assignee changes, watching, ignoring,
// its source, the discussion (text with @-mentions, attachments with their bytes and download address,
// read positions and read status), and attachments uploaded for an issue that does not exist yet, which
// adding the issue confirms (IssueRoutes.add calls confirmBatch).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.ApiServer.ApiError;
import standin.ApiServer.Call;
import standin.IssueStore.Issue;
import standin.IssueStore.Log;
import standin.Store.Account;
import standin.Store.Member;
import standin.Store.Session;
import standin.Store.Team;

public final class IssueDetailRoutes {

    /** A file kept by the server: the bytes of an attachment log, or an upload waiting for its issue. */
    public static final class Upload {
        public String formUid;
        public String batchId;
        public String fileName;
        public byte[] bytes;
        public Account account;
        public String subType;
    }

    /** An issue source (cloud account) as the detail shows it. */
    public static final class Source {
        public String id;
        public String name;
        public String provider;
        public String parentId = "";

        public JSONObject toJson() throws Exception {
            return new JSONObject().put("id", id).put("name", name).put("provider", provider).put("parentId", parentId);
        }
    }

    /** The state kept beside the issue store, one per server, emptied with it. */
    public static final class State {
        /** Bytes of each attachment log, by log id. */
        public final Map<String, Upload> files = new LinkedHashMap<>();
        /** Uploads made before their issue exists, by form uid. */
        public final Map<String, Upload> pending = new LinkedHashMap<>();
        /** Issue id -> account id -> the seq the account has read up to. */
        public final Map<String, Map<String, Long>> readSeqs = new LinkedHashMap<>();
        public final Map<String, Source> sources = new LinkedHashMap<>();
        private final Store store;

        State(Store store) {
            this.store = store;
        }

        /** Adds an issue source the detail can show. */
        public Source addSource(String name, String provider, String parentId) {
            Source source = new Source();
            source.id = store.newId("source-");
            source.name = name;
            source.provider = provider;
            source.parentId = parentId == null ? "" : parentId;
            sources.put(source.id, source);
            return source;
        }
    }

    private static final Map<ApiServer, State> STATES = new java.util.WeakHashMap<>();

    private IssueDetailRoutes() {
    }

    public static synchronized State state(ApiServer server) {
        State state = STATES.get(server);
        if (state == null || state.store != server.store) {
            state = new State(server.store);
            STATES.put(server, state);
        }
        return state;
    }

    static void register(ApiServer server) {
        server.onReset(() -> {
            synchronized (IssueDetailRoutes.class) {
                STATES.remove(server);
            }
        });
        server.route("GET", "/v1/issue/([^/]+)/get", IssueDetailRoutes::detail);
        server.route("POST", "/v1/issue/([^/]+)/modify", IssueDetailRoutes::modify);
        server.route("POST", "/v1/issue/([^/]+)/watch", IssueDetailRoutes::watch);
        server.route("POST", "/v1/issue/([^/]+)/ignore", IssueDetailRoutes::ignore);
        server.route("GET", "/v1/issue_source/([^/]+)/get", IssueDetailRoutes::source);
        server.route("POST", "/v1/issue/([^/]+)/log/add", IssueDetailRoutes::addLog);
        server.route("POST", "/v1/issue/([^/]+)/log/upload-attachment", IssueDetailRoutes::uploadAttachment);
        server.route("POST", "/v1/issue/add-upload-attachment", IssueDetailRoutes::uploadBeforeIssue);
        server.route("GET", "/v1/issue/log/([^/]+)/attachment-external-download-url", IssueDetailRoutes::downloadUrl);
        server.route("GET", "/v1/issue/log/([^/]+)/attachment", IssueDetailRoutes::download);
        server.route("POST", "/v1/issue/log/([^/]+)/last-read-seq/record", IssueDetailRoutes::recordReadSeq);
    }

    /** The issue of the path, of the session's team. */
    static Issue issue(Call call, Session session) throws ApiError {
        Issue issue = IssueStore.of(call.server()).issues.get(call.param(0));
        if (issue == null || session.team == null || issue.team != session.team) {
            throw new ApiError(404, "home.issue.notFound", "no such issue");
        }
        return issue;
    }

    static Log log(Call call, Session session) throws ApiError {
        Log log = IssueStore.of(call.server()).logs.get(call.param(0));
        if (log == null || session.team == null || log.issue.team != session.team) {
            throw new ApiError(404, "home.issueLog.notFound", "no such issue log");
        }
        return log;
    }

    /** Who wrote a log: origin and originInfoJSON as the app reads them. */
    static JSONObject authored(Account account, JSONObject extra) throws Exception {
        return extra.put("origin", "user").put("originInfoJSON", new JSONObject().put("accountId", account.id));
    }

    private static Object detail(Call call) throws Exception {
        Session session = call.session();
        Issue issue = issue(call, session);
        JSONObject json = IssueRoutes.kick(call, issue.toJson(IssueStore.of(call.server()), session.account));
        if (Boolean.parseBoolean(call.query.get("_withLastReadSeq"))) {
            JSONObject info = new JSONObject();
            Map<String, Long> seqs = state(call.server()).readSeqs.get(issue.id);
            if (seqs != null) {
                for (Map.Entry<String, Long> entry : seqs.entrySet()) {
                    info.put(entry.getKey(), entry.getValue());
                }
            }
            json.put("lastReadSeqInfo", info);
        }
        return json;
    }

    /** Status (created or recovered) and assignee (an empty id cancels the assignment), each with its key point. */
    private static Object modify(Call call) throws Exception {
        Session session = call.session();
        Issue issue = issue(call, session);
        IssueStore store = IssueStore.of(call.server());
        JSONObject data = call.data();
        if (data.has("status")) {
            String status = data.optString("status");
            if (!"created".equals(status) && !"recovered".equals(status)) {
                throw new ApiError(400, "home.params.invalid", "status must be created or recovered");
            }
            if (!status.equals(issue.status)) {
                issue.status = status;
                store.addLog(issue, session.account, "keyPoint", "recovered".equals(status) ? "issueFixed" : "issueCreated",
                        "", authored(session.account, new JSONObject()));
            }
        }
        if (data.has("assignedToAccountId")) {
            String accountId = data.optString("assignedToAccountId");
            if (accountId.isEmpty()) {
                if (issue.assignee != null) {
                    issue.assignee = null;
                    store.addLog(issue, session.account, "keyPoint", "issueCancelAssign", "",
                            authored(session.account, new JSONObject()));
                }
            } else {
                Member member = issue.team.members.get(accountId);
                if (member == null) {
                    throw new ApiError(404, "home.account.notMember", "not a member of this team");
                }
                issue.assignee = member.account;
                issue.watchers.add(member.account.id);
                store.addLog(issue, session.account, "keyPoint", "issueAssigned", "", authored(session.account,
                        new JSONObject().put("assignedToAccountInfo", IssueStore.accountInfo(member.account))));
            }
        }
        return issue.toJson(store, session.account);
    }

    private static Object watch(Call call) throws Exception {
        Session session = call.session();
        Issue issue = issue(call, session);
        if (call.data().optBoolean("isWatch", true)) {
            issue.watchers.add(session.account.id);
        } else {
            issue.watchers.remove(session.account.id);
        }
        return new JSONObject().put("isWatch", issue.watchers.contains(session.account.id));
    }

    private static Object ignore(Call call) throws Exception {
        Session session = call.session();
        Issue issue = issue(call, session);
        issue.ignored = true;
        return new JSONObject().put("id", issue.id);
    }

    private static Object source(Call call) throws Exception {
        call.session();
        Source source = state(call.server()).sources.get(call.param(0));
        if (source == null) {
            throw new ApiError(404, "home.issueSource.notFound", "no such issue source");
        }
        return source.toJson();
    }

    /**
     * A comment. The @-mentioned members (accountIdMap) start unread, except the writer; mentioned
     * expert groups (serviceMap) are kept as sent.
     */
    private static Object addLog(Call call) throws Exception {
        Session session = call.session();
        Issue issue = issue(call, session);
        JSONObject data = call.data();
        String content = data.optString("content");
        if (content.trim().isEmpty()) {
            throw new ApiError(400, "home.issueLog.contentRequired", "content is required");
        }
        JSONObject atInfo = data.optJSONObject("atInfoJSON");
        JSONObject extra = authored(session.account, new JSONObject());
        if (atInfo != null) {
            JSONObject accounts = atInfo.optJSONObject("accountIdMap");
            JSONArray unread = new JSONArray();
            if (accounts != null) {
                for (String id : ApiServer.iterable(accounts)) {
                    if (!id.equals(session.account.id) && issue.team.members.containsKey(id)) {
                        unread.put(id);
                    }
                }
            }
            extra.put("atInfoJSON", atInfo);
            extra.put("atStatus", new JSONObject().put("readAccounts", new JSONArray()).put("unreadAccounts", unread));
        }
        Log log = IssueStore.of(call.server()).addLog(issue, session.account, data.optString("type", "text"),
                data.optString("subType", "comment"), content, extra);
        readUpTo(call.server(), issue, session.account.id, log.seq);
        return new JSONObject().put("id", log.id).put("seq", log.seq);
    }

    /** The bytes of the first file part, with its name; 400 without one. */
    private static Upload received(Call call, Account account) throws ApiError {
        if (call.files.isEmpty()) {
            throw new ApiError(400, "home.upload.noFile", "no file was sent");
        }
        String part = call.files.containsKey("files") ? "files" : call.files.keySet().iterator().next();
        Upload upload = new Upload();
        upload.bytes = call.files.get(part);
        upload.fileName = call.fileNames.get(part);
        upload.account = account;
        upload.subType = call.form.getOrDefault("subType", "comment");
        if (upload.bytes.length > 10 * 1024 * 1024) {
            throw new ApiError(400, "home.upload.tooLarge", "a file may not exceed 10M");
        }
        return upload;
    }

    /** metaJSON of a file: its name and size, and for an image its width and height. */
    static JSONObject meta(Upload upload) throws Exception {
        JSONObject meta = new JSONObject().put("originalFileName", upload.fileName).put("byteSize", upload.bytes.length);
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(upload.bytes));
            if (image != null) {
                meta.put("imageWidth", image.getWidth()).put("imageHeight", image.getHeight());
            }
        } catch (Exception ignored) {
            // not an image the JDK reads: name and size only
        }
        return meta;
    }

    /** An attachment log of the issue holding the upload's bytes. */
    public static Log attach(ApiServer server, Issue issue, Upload upload, String subType) throws Exception {
        JSONObject extra = authored(upload.account, new JSONObject()).put("metaJSON", meta(upload));
        Log log = IssueStore.of(server).addLog(issue, upload.account, "attachment", subType, "", extra);
        extra.put("externalDownloadURL", new JSONObject().put("url", server.url() + "/v1/issue/log/" + log.id + "/attachment"));
        state(server).files.put(log.id, upload);
        return log;
    }

    /** A file sent in the discussion: an attachment log at once. */
    private static Object uploadAttachment(Call call) throws Exception {
        Session session = call.session();
        Issue issue = issue(call, session);
        Upload upload = received(call, session.account);
        Log log = attach(call.server(), issue, upload, upload.subType);
        readUpTo(call.server(), issue, session.account.id, log.seq);
        return new JSONObject().put("data", log.toJson(IssueStore.of(call.server()), session.account));
    }

    /** A file for an issue being written: kept under a form uid until adding the issue confirms it. */
    private static Object uploadBeforeIssue(Call call) throws Exception {
        Session session = call.session();
        Upload upload = received(call, session.account);
        upload.formUid = call.store().newId("form-");
        upload.batchId = call.form.getOrDefault("batchId", "");
        state(call.server()).pending.put(upload.formUid, upload);
        return new JSONObject().put("data", new JSONObject().put("originalFileName", upload.fileName)
                .put("byteSize", upload.bytes.length)).put("extra_data", new JSONObject().put("formUid", upload.formUid));
    }

    /**
     * Adding an issue confirms the uploads of its issueLogForm: each listed form uid of that batch becomes an
     * attachment of the new issue (sub type issueDetailExtra, as the detail lists them); the rest of the batch
     * is dropped.
     */
    public static void confirmBatch(Call call, Issue issue) throws Exception {
        JSONObject form = call.body.optJSONObject("issueLogForm");
        if (form == null) {
            return;
        }
        String batchId = form.optString("batchId", "");
        JSONArray uids = form.optJSONArray("confirmFormUids");
        State state = state(call.server());
        List<String> confirmed = new ArrayList<>();
        for (int i = 0; uids != null && i < uids.length(); i++) {
            confirmed.add(uids.optString(i));
        }
        Iterator<Upload> iterator = state.pending.values().iterator();
        while (iterator.hasNext()) {
            Upload upload = iterator.next();
            if (!batchId.isEmpty() && batchId.equals(upload.batchId)) {
                iterator.remove();
                if (confirmed.contains(upload.formUid)) {
                    attach(call.server(), issue, upload, "issueDetailExtra");
                }
            }
        }
    }

    private static Object downloadUrl(Call call) throws Exception {
        Session session = call.session();
        Log log = log(call, session);
        if (!state(call.server()).files.containsKey(log.id)) {
            throw new ApiError(404, "home.issueLog.noAttachment", "the log has no attachment");
        }
        return new JSONObject().put("url", call.server().url() + "/v1/issue/log/" + log.id + "/attachment");
    }

    /** The bytes of an attachment; the address is given out only to members, so no token is asked. */
    private static Object download(Call call) throws Exception {
        Upload upload = state(call.server()).files.get(call.param(0));
        if (upload == null) {
            throw new ApiError(404, "home.issueLog.noAttachment", "the log has no attachment");
        }
        return new ApiServer.Raw("application/octet-stream", upload.bytes);
    }

    /** The account has read the issue's discussion up to this log. */
    private static Object recordReadSeq(Call call) throws Exception {
        Session session = call.session();
        Log log = log(call, session);
        String accountId = call.data().optString("accountId", session.account.id);
        readUpTo(call.server(), log.issue, accountId, log.seq);
        log.issue.readers.add(accountId);
        return new JSONObject().put("id", log.issue.id).put("lastReadSeq", log.seq);
    }

    /** Moves the account from unread to read in every @-mention of the issue up to seq. */
    static void readUpTo(ApiServer server, Issue issue, String accountId, long seq) throws Exception {
        Map<String, Long> seqs = state(server).readSeqs.computeIfAbsent(issue.id, k -> new LinkedHashMap<>());
        Long before = seqs.get(accountId);
        if (before != null && before >= seq) {
            return;
        }
        seqs.put(accountId, seq);
        for (Log log : IssueStore.of(server).logs.values()) {
            JSONObject atStatus = log.issue == issue && log.seq <= seq ? log.extra.optJSONObject("atStatus") : null;
            JSONArray unread = atStatus == null ? null : atStatus.optJSONArray("unreadAccounts");
            if (unread == null) {
                continue;
            }
            JSONArray stillUnread = new JSONArray();
            boolean moved = false;
            for (int i = 0; i < unread.length(); i++) {
                if (accountId.equals(unread.optString(i))) {
                    moved = true;
                } else {
                    stillUnread.put(unread.optString(i));
                }
            }
            if (moved) {
                JSONArray read = atStatus.optJSONArray("readAccounts");
                atStatus.put("readAccounts", (read == null ? new JSONArray() : read).put(accountId));
                atStatus.put("unreadAccounts", stillUnread);
            }
        }
    }
}
