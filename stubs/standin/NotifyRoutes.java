// Part of the API server stand-in: the current team's notification rules (paths spelt "nofitication" as
// the app sends them). A rule says when (time span, weekdays), for which issues (tags, levels, types,
// issue sources, origins) and how (e-mail, app, SMS, voice, DingTalk and web-hook addresses) members are
// told; each member subscribes to the rules they want. Every team starts with one default rule.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.ApiServer.ApiError;
import standin.ApiServer.Call;
import standin.Store.Member;
import standin.Store.Session;
import standin.Store.Team;

public final class NotifyRoutes {
    static final String[] FLAGS = {"emailNotification", "appNotification", "smsNotification", "voiceNotification",
            "dingtalkNotification", "customNotification"};

    public static final class Rule {
        public String id;
        public String accountId;
        public boolean isDefault;
        /** name, times, weekday, rule, flags and addresses as the app sent them */
        public JSONObject fields = new JSONObject();
        public final Set<String> subscribers = new LinkedHashSet<>();

        JSONObject toJson(String viewerId) throws Exception {
            JSONObject json = new JSONObject(fields.toString());
            return json.put("id", id).put("accountId", accountId).put("isDefault", isDefault)
                    .put("subscribed", subscribers.contains(viewerId));
        }
    }

    /** team id -> its rules, oldest first */
    public static final Map<String, List<Rule>> rules = new LinkedHashMap<>();
    private static int nextId = 1;

    private NotifyRoutes() {
    }

    static void register(ApiServer server) {
        server.onReset(() -> {
            rules.clear();
            nextId = 1;
        });
        server.route("GET", "/v1/team/nofitication/rule/list", NotifyRoutes::list);
        server.route("POST", "/v1/team/nofitication/rule/add", NotifyRoutes::add);
        server.route("POST", "/v1/team/nofitication/rule/update/([^/]+)", NotifyRoutes::update);
        server.route("POST", "/v1/team/nofitication/rule/delete/([^/]+)", NotifyRoutes::delete);
        server.route("POST", "/v1/team/nofitication/rule/subscribe/([^/]+)", call -> subscribe(call, true));
        server.route("POST", "/v1/team/nofitication/rule/unsubscribe/([^/]+)", call -> subscribe(call, false));
    }

    private static Team team(Session session) throws ApiError {
        if (session.team == null) {
            throw new ApiError(404, "home.team.notFound", "no team");
        }
        return session.team;
    }

    /** The team's rules; the first look at a team makes its default rule, every member subscribed. */
    private static List<Rule> rulesOf(Team team) throws Exception {
        List<Rule> list = rules.get(team.id);
        if (list == null) {
            list = new ArrayList<>();
            rules.put(team.id, list);
            Rule rule = new Rule();
            rule.id = "nrule-" + (nextId++);
            rule.isDefault = true;
            for (Member member : team.members.values()) {
                if (member.isAdmin) {
                    rule.accountId = member.account.id;
                }
                rule.subscribers.add(member.account.id);
            }
            rule.fields.put("name", "默认规则").put("startTime", "00:00").put("endTime", "23:59")
                    .put("weekday", "0,1,2,3,4,5,6").put("rule", new JSONObject().put("tags", new JSONObject())
                            .put("level", new JSONArray()).put("type", new JSONArray())
                            .put("issueSource", new JSONArray()).put("origin", new JSONArray()));
            for (String flag : FLAGS) {
                rule.fields.put(flag, "appNotification".equals(flag));
            }
            list.add(rule);
        }
        return list;
    }

    private static Rule find(Call call, Team team) throws Exception {
        for (Rule rule : rulesOf(team)) {
            if (rule.id.equals(call.param(0))) {
                return rule;
            }
        }
        throw new ApiError(404, "home.team.notificationRuleNotFound", "no such rule " + call.param(0));
    }

    /** The owner, a member holding the notification and admin permissions, or the rule's author. */
    private static void requireManage(Team team, Session session, Rule rule) throws ApiError {
        if (rule.isDefault) {
            throw new ApiError(403, "home.team.notificationRuleIsDefault", "the default rule cannot be changed");
        }
        Member member = team.members.get(session.account.id);
        boolean manager = member != null && (member.isAdmin || member.roles.contains(Store.ROLE_SYSTEM_ADMIN));
        if (!manager && !session.account.id.equals(rule.accountId)) {
            throw new ApiError(403, "home.auth.noPermission", "no permission");
        }
    }

    /** pageSize, pageIndex (from 1) and filter: the channels, any of which a rule must use. */
    private static Object list(Call call) throws Exception {
        Session session = call.session();
        Team team = team(session);
        String filter = call.query.getOrDefault("filter", "");
        List<Rule> matching = new ArrayList<>();
        for (Rule rule : rulesOf(team)) {
            boolean match = filter.isEmpty();
            for (String flag : filter.split(",")) {
                if (!flag.isEmpty() && rule.fields.optBoolean(flag)) {
                    match = true;
                }
            }
            if (match) {
                matching.add(rule);
            }
        }
        int pageSize = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageSize", "20")));
        int pageIndex = Math.max(1, Integer.parseInt(call.query.getOrDefault("pageIndex", "1")));
        JSONArray page = new JSONArray();
        for (int i = (pageIndex - 1) * pageSize; i < matching.size() && i < pageIndex * pageSize; i++) {
            page.put(matching.get(i).toJson(session.account.id));
        }
        return page;
    }

    private static void read(Rule rule, JSONObject data) throws Exception {
        for (String key : new String[]{"name", "startTime", "endTime", "weekday", "rule", "dingtalkAddress",
                "customAddress"}) {
            if (data.has(key)) {
                rule.fields.put(key, data.get(key));
            } else if (key.endsWith("Address")) {
                rule.fields.remove(key);
            }
        }
        for (String flag : FLAGS) {
            rule.fields.put(flag, data.optBoolean(flag));
        }
    }

    private static Object add(Call call) throws Exception {
        Session session = call.session();
        Team team = team(session);
        JSONObject data = call.data();
        if (data.optString("name").trim().isEmpty()) {
            throw new ApiError(400, "home.team.notificationRuleNameEmpty", "a rule needs a name");
        }
        Rule rule = new Rule();
        rule.id = "nrule-" + (nextId++);
        rule.accountId = session.account.id;
        read(rule, data);
        if (data.optInt("subscribe") == 1) {
            rule.subscribers.add(session.account.id);
        }
        rulesOf(team).add(rule);
        return new JSONObject().put("id", rule.id);
    }

    private static Object update(Call call) throws Exception {
        Session session = call.session();
        Team team = team(session);
        Rule rule = find(call, team);
        requireManage(team, session, rule);
        read(rule, call.data());
        return new JSONObject().put("id", rule.id);
    }

    private static Object delete(Call call) throws Exception {
        Session session = call.session();
        Team team = team(session);
        Rule rule = find(call, team);
        requireManage(team, session, rule);
        rulesOf(team).remove(rule);
        return new JSONObject().put("id", rule.id);
    }

    private static Object subscribe(Call call, boolean on) throws Exception {
        Session session = call.session();
        Team team = team(session);
        Rule rule = find(call, team);
        if (on && !rule.subscribers.add(session.account.id)) {
            throw new ApiError(400, "home.team.notificationRuleAlreadySubscribe", "already subscribed");
        }
        if (!on) {
            rule.subscribers.remove(session.account.id);
        }
        return new JSONObject().put("id", rule.id);
    }
}
