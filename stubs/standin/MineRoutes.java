// Part of the API server stand-in: the "mine" area. System messages (unread count, list, detail, mark
// read), the avatar (the uploaded bytes are kept and served back) and the account name, favourites and
// the forum posts they point at, feedback, the published app versions and their packages, the issue
// source list (over the sources of IssueDetailRoutes), and the orders host's order list (a billing
// service: it knows no orders until a test adds one). Messages, versions and orders are what the real
// server would produce on its own; tests put them in with the static methods below.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.ApiServer.ApiError;
import standin.ApiServer.Call;
import standin.ApiServer.Raw;
import standin.Store.Account;
import standin.Store.Session;
import standin.Store.Team;

public final class MineRoutes {
    /** A system message to one account ("account") or to everyone in a team ("team"). */
    public static final class Message {
        public String id;
        public String ownership;
        public String owner;
        public String title;
        public String content;
        public String uri;
        public String type;
        public long createTime = System.currentTimeMillis();
        public boolean read;

        JSONObject toJson() throws Exception {
            return new JSONObject().put("id", id).put("ownership", ownership).put("title", title)
                    .put("content", content).put("uri", uri).put("systemMessageType", type)
                    .put("createTime", isoTime(createTime)).put("isRead", read);
        }
    }

    public static final class Version {
        public String version;
        public String notes;
        public byte[] apk;
        public long createTime = System.currentTimeMillis();
    }

    /** Everything this area keeps, emptied with the server. */
    static final class State {
        final Map<String, Message> messages = new LinkedHashMap<>();
        /** account id -> favourites, newest last */
        final Map<String, List<JSONObject>> favourites = new LinkedHashMap<>();
        /** account id -> [content type, bytes] of the last uploaded avatar */
        final Map<String, Object[]> avatars = new LinkedHashMap<>();
        final List<JSONObject> feedback = new ArrayList<>();
        /** published order, oldest first */
        final List<Version> versions = new ArrayList<>();
        /** account id -> orders */
        final Map<String, List<JSONObject>> orders = new LinkedHashMap<>();
        int avatarUploads;
    }

    private static final Map<ApiServer, State> STATES = new java.util.HashMap<>();

    private MineRoutes() {
    }

    static State state(ApiServer server) {
        synchronized (STATES) {
            State state = STATES.get(server);
            if (state == null) {
                state = new State();
                STATES.put(server, state);
            }
            return state;
        }
    }

    static void register(final ApiServer server) {
        server.onReset(() -> {
            synchronized (STATES) {
                STATES.put(server, new State());
            }
        });
        server.route("GET", "/v1/system_message/count", MineRoutes::messageCount);
        server.route("GET", "/v1/system_message/list", MineRoutes::messageList);
        server.route("GET", "/v1/system_message/([^/]+)/get", call -> visibleMessage(call, call.param(0)).toJson());
        server.route("POST", "/v1/system_message/set/read", MineRoutes::markRead);
        server.route("POST", "/v1/account/avatar", MineRoutes::uploadAvatar);
        server.route("GET", "/v1/account/avatar/([^/]+)/[^/]+", MineRoutes::avatar);
        server.route("POST", "/v1/account/modify", MineRoutes::modifyAccount);
        server.route("GET", "/v1/favorites/list", MineRoutes::favouriteList);
        server.route("POST", "/v1/favorites/add", MineRoutes::addFavourite);
        server.route("POST", "/v1/favorites/delete/([^/]+)", MineRoutes::deleteFavourite);
        server.route("GET", "/v1/post/([^/]+)", MineRoutes::forumPost);
        server.route("POST", "/v1/feedback/add", MineRoutes::addFeedback);
        server.route("GET", "/v1/app/version/latest", MineRoutes::latestVersion);
        server.route("GET", "/v1/app/version/list", MineRoutes::versionList);
        server.route("GET", "/v1/app/version/([^/]+)/download", MineRoutes::download);
        server.route("GET", "/v1/issue_source/list", MineRoutes::sourceList);
        server.route("POST", "/resources/action/listOrders@customerOpenAdmin", MineRoutes::orderList);
    }

    // ---- what a test puts in ----

    /** A message to one account. */
    public static Message addMessage(ApiServer server, Account account, String type, String title, String content,
                                     String uri) {
        return addMessage(server, "account", account.id, type, title, content, uri);
    }

    /** A message to everyone in a team. */
    public static Message addTeamMessage(ApiServer server, Team team, String type, String title, String content,
                                         String uri) {
        return addMessage(server, "team", team.id, type, title, content, uri);
    }

    private static Message addMessage(ApiServer server, String ownership, String owner, String type, String title,
                                      String content, String uri) {
        synchronized (server) {
            Message message = new Message();
            message.id = server.store.newId("msg");
            message.ownership = ownership;
            message.owner = owner;
            message.type = type;
            message.title = title;
            message.content = content;
            message.uri = uri == null ? "" : uri;
            state(server).messages.put(message.id, message);
            return message;
        }
    }

    /** Publishes a version of the app; the last one published is the latest. */
    public static Version publishVersion(ApiServer server, String version, String notes, byte[] apk) {
        synchronized (server) {
            Version v = new Version();
            v.version = version;
            v.notes = notes;
            v.apk = apk;
            state(server).versions.add(v);
            return v;
        }
    }

    /** An order of the account in the billing service. */
    public static JSONObject addOrder(ApiServer server, Account account, String productName) throws Exception {
        synchronized (server) {
            List<JSONObject> orders = listOf(state(server).orders, account.id);
            JSONObject order = new JSONObject().put("orderNo", server.store.newId("order"))
                    .put("productName", productName).put("status", "Enabled")
                    .put("createTime", isoTime(System.currentTimeMillis()));
            orders.add(order);
            return order;
        }
    }

    /** [content type, bytes] of the account's last uploaded avatar, or null. */
    public static Object[] avatar(ApiServer server, Account account) {
        return state(server).avatars.get(account.id);
    }

    public static List<JSONObject> favourites(ApiServer server, Account account) {
        synchronized (server) {
            return new ArrayList<>(listOf(state(server).favourites, account.id));
        }
    }

    public static List<JSONObject> feedback(ApiServer server) {
        return state(server).feedback;
    }

    // ---- messages ----

    private static boolean visible(Session session, Message message) {
        return "account".equals(message.ownership) ? message.owner.equals(session.account.id)
                : session.team != null && message.owner.equals(session.team.id);
    }

    private static List<Message> messages(Call call, String ownership) throws ApiError {
        Session session = call.session();
        List<Message> result = new ArrayList<>();
        for (Message message : state(call.server()).messages.values()) {
            if (visible(session, message) && (ownership == null || ownership.equals(message.ownership))) {
                result.add(0, message);
            }
        }
        return result;
    }

    private static Message visibleMessage(Call call, String id) throws ApiError {
        Message message = state(call.server()).messages.get(id);
        if (message == null || !visible(call.session(), message)) {
            throw new ApiError(404, "home.systemMessage.notFound", "no such message " + id);
        }
        return message;
    }

    private static Object messageCount(Call call) throws Exception {
        int unread = 0;
        for (Message message : messages(call, call.query.get("ownership"))) {
            if (!message.read) {
                unread++;
            }
        }
        return new JSONObject().put("unread", unread);
    }

    private static Object messageList(Call call) throws Exception {
        List<Message> all = messages(call, call.query.get("ownership"));
        JSONArray data = new JSONArray();
        for (Object message : page(all, call, "pageIndex")) {
            data.put(((Message) message).toJson());
        }
        return new JSONObject().put("data", data).put("pageInfo", pageInfo(call, "pageIndex", all.size()));
    }

    private static Object markRead(Call call) throws Exception {
        Object ids = call.data().opt("system_message_ids");
        JSONArray list = ids instanceof JSONArray ? (JSONArray) ids : new JSONArray().put(String.valueOf(ids));
        for (int i = 0; i < list.length(); i++) {
            visibleMessage(call, list.optString(i)).read = true;
        }
        return new JSONObject().put("ok", true);
    }

    // ---- account ----

    private static Object uploadAvatar(Call call) throws Exception {
        Account account = call.session().account;
        byte[] bytes = call.files.get("files");
        if (bytes == null || bytes.length == 0) {
            throw new ApiError(400, "home.params.invalid", "no file");
        }
        State state = state(call.server());
        String name = call.fileNames.get("files");
        String type = name != null && name.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
        state.avatars.put(account.id, new Object[]{type, bytes});
        account.avatar = call.server().url() + "/v1/account/avatar/" + account.id + "/" + (++state.avatarUploads);
        return new JSONObject().put("pwAvatar", account.avatar);
    }

    private static Object avatar(Call call) throws Exception {
        Object[] avatar = state(call.server()).avatars.get(call.param(0));
        if (avatar == null) {
            throw new ApiError(404, "home.file.notFound", "no avatar");
        }
        return new Raw((String) avatar[0], (byte[]) avatar[1]);
    }

    private static Object modifyAccount(Call call) throws Exception {
        Account account = call.session().account;
        String name = call.data().optString("name").trim();
        if (name.isEmpty()) {
            throw new ApiError(400, "home.params.invalid", "empty name");
        }
        account.name = name;
        return account.toJson();
    }

    // ---- favourites ----

    private static Object favouriteList(Call call) throws Exception {
        List<JSONObject> own = listOf(state(call.server()).favourites, call.session().account.id);
        String entityId = call.query.get("entityId");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject favourite : own) {
            if (entityId == null || entityId.equals(favourite.optString("entityId"))) {
                all.add(0, favourite);
            }
        }
        JSONArray data = new JSONArray();
        for (Object favourite : page(all, call, "pageIndex")) {
            data.put(favourite);
        }
        return new JSONObject().put("data", data).put("pageInfo", pageInfo(call, "pageIndex", all.size()));
    }

    /** Adding what is already a favourite gives the existing one back. */
    private static Object addFavourite(Call call) throws Exception {
        List<JSONObject> own = listOf(state(call.server()).favourites, call.session().account.id);
        JSONObject data = call.data();
        String entityId = data.optString("entityId");
        if (entityId.isEmpty()) {
            throw new ApiError(400, "home.params.invalid", "no entityId");
        }
        for (JSONObject favourite : own) {
            if (entityId.equals(favourite.optString("entityId"))) {
                return new JSONObject().put("id", favourite.getString("id"));
            }
        }
        JSONObject favourite = new JSONObject().put("id", call.store().newId("fav")).put("entityId", entityId)
                .put("type", data.optString("type")).put("title", data.optString("title"))
                .put("summary", data.optString("summary")).put("url", data.optString("url"))
                .put("extras", data.has("extras") ? data.getJSONObject("extras") : new JSONObject())
                .put("createTime", isoTime(System.currentTimeMillis()));
        own.add(favourite);
        return new JSONObject().put("id", favourite.getString("id"));
    }

    /** By the favourite's id or by the entity it points at. */
    private static Object deleteFavourite(Call call) throws Exception {
        List<JSONObject> own = listOf(state(call.server()).favourites, call.session().account.id);
        String id = call.param(0);
        for (JSONObject favourite : own) {
            if (id.equals(favourite.optString("id")) || id.equals(favourite.optString("entityId"))) {
                own.remove(favourite);
                return new JSONObject().put("id", favourite.getString("id"));
            }
        }
        throw new ApiError(404, "home.favorites.notFound", "no such favourite " + id);
    }

    /** The forum host answers {data: post}; the posts known here are the favourited ones. */
    private static Object forumPost(Call call) throws Exception {
        String id = call.param(0);
        for (List<JSONObject> own : state(call.server()).favourites.values()) {
            for (JSONObject favourite : own) {
                if ("forum".equals(favourite.optString("type")) && id.equals(favourite.optString("entityId"))) {
                    JSONObject extras = favourite.optJSONObject("extras");
                    JSONObject post = new JSONObject().put("id", id).put("title", favourite.optString("title"))
                            .put("summary", favourite.optString("summary")).put("url", favourite.optString("url"))
                            .put("isStick", false)
                            .put("images", extras != null && extras.has("imgs") ? extras.getJSONArray("imgs") : new JSONArray())
                            .put("topicTitle", extras != null ? extras.optString("topic") : "");
                    return json(new JSONObject().put("data", post));
                }
            }
        }
        throw new ApiError(404, "forum.post.notFound", "no such post " + id);
    }

    // ---- feedback ----

    private static Object addFeedback(Call call) throws Exception {
        Account account = call.session().account;
        String content = call.data().optString("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(400, "home.params.invalid", "empty feedback");
        }
        JSONObject feedback = new JSONObject().put("id", call.store().newId("feedback")).put("accountId", account.id)
                .put("content", content);
        state(call.server()).feedback.add(feedback);
        call.server().log("feedback from " + account.username + ": " + content);
        return new JSONObject().put("id", feedback.getString("id"));
    }

    // ---- versions ----

    private static JSONObject versionJson(Call call, Version v) throws Exception {
        return new JSONObject().put("version", v.version).put("content", v.notes)
                .put("downloadUrl", call.server().url() + "/v1/app/version/" + v.version + "/download")
                .put("createTime", isoTime(v.createTime));
    }

    private static Object latestVersion(Call call) throws Exception {
        List<Version> versions = state(call.server()).versions;
        return versions.isEmpty() ? null : versionJson(call, versions.get(versions.size() - 1));
    }

    private static Object versionList(Call call) throws Exception {
        JSONArray data = new JSONArray();
        List<Version> versions = state(call.server()).versions;
        for (int i = versions.size() - 1; i >= 0; i--) {
            data.put(versionJson(call, versions.get(i)));
        }
        return new JSONObject().put("data", data);
    }

    private static Object download(Call call) throws Exception {
        for (Version v : state(call.server()).versions) {
            if (v.version.equals(call.param(0)) && v.apk != null) {
                return new Raw("application/vnd.android.package-archive", v.apk);
            }
        }
        throw new ApiError(404, "home.file.notFound", "no package for " + call.param(0));
    }

    // ---- issue sources ----

    /** The issue sources of the detail routes' state, which also answers a single source. */
    private static Object sourceList(Call call) throws Exception {
        call.session();
        List<IssueDetailRoutes.Source> all = new ArrayList<>(IssueDetailRoutes.state(call.server()).sources.values());
        JSONArray data = new JSONArray();
        for (Object source : page(all, call, "pageNumber")) {
            data.put(((IssueDetailRoutes.Source) source).toJson());
        }
        return new JSONObject().put("data", data).put("pageInfo", pageInfo(call, "pageNumber", all.size()));
    }

    // ---- orders ----

    /** Body {content: {form: {status, page, size}}}; pages count from 1. */
    private static Object orderList(Call call) throws Exception {
        JSONObject content = call.body.optJSONObject("content");
        JSONObject form = content != null ? content.optJSONObject("form") : null;
        if (form == null) {
            throw new ApiError(400, "shrine.params.invalid", "no form");
        }
        String status = form.optString("status");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject order : listOf(state(call.server()).orders, call.session().account.id)) {
            if (status.isEmpty() || status.equals(order.optString("status"))) {
                all.add(0, order);
            }
        }
        int page = Math.max(1, form.optInt("page", 1));
        int size = Math.max(1, form.optInt("size", 50));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            data.put(all.get(i));
        }
        return new JSONObject().put("data", data).put("count", all.size());
    }

    // ---- helpers ----

    private static List<JSONObject> listOf(Map<String, List<JSONObject>> map, String key) {
        List<JSONObject> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    /** The page asked for with pageSize and the given page parameter (from 1). */
    private static List<Object> page(List<?> all, Call call, String pageParam) {
        int size = Math.max(1, parseInt(call.query.get("pageSize"), 20));
        int index = Math.max(1, parseInt(call.query.get(pageParam), 1));
        List<Object> result = new ArrayList<>();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            result.add(all.get(i));
        }
        return result;
    }

    private static JSONObject pageInfo(Call call, String pageParam, int count) throws Exception {
        return new JSONObject().put(pageParam, Math.max(1, parseInt(call.query.get(pageParam), 1)))
                .put("pageSize", Math.max(1, parseInt(call.query.get("pageSize"), 20))).put("count", count);
    }

    private static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Raw json(JSONObject body) {
        return new Raw("application/json; charset=utf-8", body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String isoTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
