// Part of the API server stand-in: managing the current team. Members are invited, noted, given or
// relieved of the system-admin role and removed; the owner hands the team over; teams are created,
// edited and cancelled; the team's products. Hand-over and cancel take the uuid that a verified code
// gives (/account/verifycode/verify).
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.ApiServer.ApiError;
import standin.ApiServer.Call;
import standin.Store.Account;
import standin.Store.Member;
import standin.Store.Session;
import standin.Store.Team;

public final class TeamManageRoutes {
    /** The industries a team can name: id, Chinese and English names. */
    static final String[][] INDUSTRIES = {{"internet", "互联网", "Internet"}, {"finance", "金融", "Finance"},
            {"education", "教育", "Education"}, {"manufacturing", "制造业", "Manufacturing"},
            {"retail", "零售", "Retail"}, {"government", "政府", "Government"}, {"other", "其他", "Other"}};
    /** Provinces, each with its cities. */
    static final String[][] ADDRESSES = {{"北京市", "北京市"}, {"上海市", "上海市"},
            {"广东省", "广州市", "深圳市", "珠海市", "佛山市", "东莞市"}, {"浙江省", "杭州市", "宁波市", "温州市", "绍兴市"},
            {"江苏省", "南京市", "苏州市", "无锡市", "常州市"}, {"四川省", "成都市", "绵阳市", "宜宾市"}};

    /** A team's products: its CloudCare plan and its managed services. */
    public static final class Products {
        public String cloudCare = "CloudCare_default";
        public final List<String> managed = new java.util.ArrayList<>();
    }

    /** Per team id; a team not in here has the default plan and no managed services. */
    public static final Map<String, Products> products = new LinkedHashMap<>();
    /** QR invitation codes -> team id */
    static final Map<String, String> inviteCodes = new LinkedHashMap<>();
    /** Invitations to people without an account: e-mail or mobile -> team id */
    public static final Map<String, String> invitations = new LinkedHashMap<>();

    private TeamManageRoutes() {
    }

    static void register(ApiServer server) {
        server.onReset(() -> {
            products.clear();
            inviteCodes.clear();
            invitations.clear();
        });
        server.route("POST", "/v1/team/account/invite", TeamManageRoutes::invite);
        server.route("POST", "/v1/team/account/modify", TeamManageRoutes::modifyNote);
        server.route("POST", "/v1/team/account-team-roles/modify", TeamManageRoutes::modifyRoles);
        server.route("POST", "/v1/team/account/([^/]+)/remove", TeamManageRoutes::remove);
        server.route("POST", "/v1/team/account/([^/]+)/owner-transfer", TeamManageRoutes::transferOwner);
        server.route("POST", "/v1/team/add", TeamManageRoutes::addTeam);
        server.route("POST", "/v1/team/modify", TeamManageRoutes::modifyTeam);
        server.route("POST", "/v1/team/cancel", TeamManageRoutes::cancelTeam);
        server.route("GET", "/v1/team/product", TeamManageRoutes::product);
    }

    /** The constants of /utils/const this area answers: "industry" and "address". */
    static Object constant(String key) throws Exception {
        if ("industry".equals(key)) {
            JSONObject industries = new JSONObject();
            for (String[] industry : INDUSTRIES) {
                industries.put(industry[0], new JSONObject().put("displayName",
                        new JSONObject().put("zh_CN", industry[1]).put("en_US", industry[2])));
            }
            return industries;
        }
        if ("address".equals(key)) {
            JSONArray provinces = new JSONArray();
            for (String[] address : ADDRESSES) {
                JSONArray cities = new JSONArray();
                for (int i = 1; i < address.length; i++) {
                    cities.put(new JSONObject().put("name", address[i]));
                }
                provinces.put(new JSONObject().put("name", address[0]).put("cities", cities));
            }
            return provinces;
        }
        return null;
    }

    private static Team team(Session session) throws ApiError {
        if (session.team == null) {
            throw new ApiError(404, "home.team.notFound", "no team");
        }
        return session.team;
    }

    private static boolean hasPermission(Member member, String permission) {
        return member != null && (member.isAdmin || member.roles.contains(Store.ROLE_SYSTEM_ADMIN))
                && java.util.Arrays.asList(Store.ADMIN_PERMISSIONS).contains(permission);
    }

    /** The owner, or a member holding the permission. */
    private static Member require(Team team, Session session, String permission) throws ApiError {
        Member member = team.members.get(session.account.id);
        if (member == null || !(member.isAdmin || hasPermission(member, permission))) {
            throw new ApiError(403, "home.auth.noPermission", "no permission");
        }
        return member;
    }

    private static Member member(Team team, String accountId) throws ApiError {
        Member member = team.members.get(accountId);
        if (member == null) {
            throw new ApiError(400, "home.account.notTheSameTeam", "not a member of this team");
        }
        return member;
    }

    /** The uuid of a verified code, good once, for the signed-in account only. */
    private static void useIdentity(Call call, Session session) throws ApiError {
        String owner = call.store().passwordTokens.remove(call.data().optString("uuid"));
        if (!session.account.id.equals(owner)) {
            throw new ApiError(400, "home.auth.invalidIdentityToken", "invalid identity token");
        }
    }

    /** By e-mail or mobile: an account joins at once, anyone else is sent an invitation; qrcode: a code to scan. */
    private static Object invite(Call call) throws Exception {
        Session session = call.session();
        Team team = team(session);
        require(team, session, "home.teamAccount.rw");
        JSONObject data = call.data();
        String type = data.optString("invite_type");
        String target = data.optString("invite_id").trim();
        if ("qrcode".equals(type)) {
            String code = UUID.randomUUID().toString();
            inviteCodes.put(code, team.id);
            return new JSONObject().put("rv", "https://portal.example/invite?code=" + code);
        }
        if ("email".equals(type)) {
            int at = target.indexOf('@');
            if (at <= 0 || target.indexOf('.', at) < 0) {
                throw new ApiError(400, "home.auth.unsupportedEmailType", "unsupported e-mail " + target);
            }
        } else if ("mobile".equals(type)) {
            if (!target.matches("1\\d{10}")) {
                throw new ApiError(400, "home.auth.invalidMobile", "invalid mobile " + target);
            }
        } else {
            throw new ApiError(400, "home.team.invalidInviteType", "invalid invite type " + type);
        }
        Account account = call.store().findAccount(target);
        if (account != null) {
            if (!team.members.containsKey(account.id)) {
                call.store().join(team, account);
            }
        } else {
            invitations.put(target, team.id);
        }
        call.server().log("invitation to " + team.name + " (" + team.id + ") sent to " + target);
        return true;
    }

    /** {accounts:[{id, inTeamNote}]}: the notes, by the owner, a team-account manager or the member. */
    private static Object modifyNote(Call call) throws Exception {
        Session session = call.session();
        Team team = team(session);
        JSONArray accounts = call.data().optJSONArray("accounts");
        JSONArray result = new JSONArray();
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject item = accounts.getJSONObject(i);
            Member member = member(team, item.optString("id"));
            if (!member.account.id.equals(session.account.id)) {
                require(team, session, "home.teamAccount.rw");
            }
            member.note = item.optString("inTeamNote");
            result.put(member.toJson());
        }
        return result;
    }

    /** {accounts:[{id, teamRoles:[{id, operation: add|remove}]}]}: by the owner only; answers the members. */
    private static Object modifyRoles(Call call) throws Exception {
        Session session = call.session();
        Team team = team(session);
        Member self = team.members.get(session.account.id);
        if (self == null || !self.isAdmin) {
            throw new ApiError(403, "home.auth.noPermission", "only the owner sets roles");
        }
        JSONArray accounts = call.data().optJSONArray("accounts");
        JSONArray result = new JSONArray();
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject item = accounts.getJSONObject(i);
            Member member = member(team, item.optString("id"));
            JSONArray roles = item.optJSONArray("teamRoles");
            for (int j = 0; roles != null && j < roles.length(); j++) {
                JSONObject role = roles.getJSONObject(j);
                String id = role.optString("id");
                if ("remove".equals(role.optString("operation"))) {
                    member.roles.remove(id);
                } else if (!member.roles.contains(id)) {
                    member.roles.add(id);
                }
            }
            result.put(member.toJson());
        }
        return result;
    }

    private static Object remove(Call call) throws Exception {
        Session session = call.session();
        Team team = team(session);
        require(team, session, "home.teamAccount.rw");
        Member member = member(team, call.param(0));
        if (member.isAdmin) {
            throw new ApiError(403, "home.auth.noPermission", "the owner cannot be removed");
        }
        team.members.remove(member.account.id);
        for (Session other : call.store().sessions.values()) {
            if (other.account == member.account && other.team == team) {
                List<Team> own = call.store().teamsOf(other.account);
                other.team = own.isEmpty() ? null : own.get(0);
            }
        }
        return new JSONObject().put("accountIdsNotInTeam", new JSONArray().put(member.account.id));
    }

    private static Object transferOwner(Call call) throws Exception {
        Session session = call.session();
        Team team = team(session);
        Member self = team.members.get(session.account.id);
        if (self == null || !self.isAdmin) {
            throw new ApiError(403, "home.auth.noPermission", "only the owner hands the team over");
        }
        Member member = member(team, call.param(0));
        useIdentity(call, session);
        self.isAdmin = false;
        member.isAdmin = true;
        return new JSONObject().put("id", team.id);
    }

    private static void readTeam(Team team, JSONObject data) {
        if (data.has("name")) {
            team.name = data.optString("name");
        }
        team.province = data.optString("province", team.province);
        team.city = data.optString("city", team.city);
        team.industry = data.optString("industry", team.industry);
        JSONObject tags = data.optJSONObject("tags");
        if (tags != null) {
            team.introduction = tags.optString("introduction", team.introduction);
        }
    }

    /** {operationType, relationship, data:{name, province, city, industry, tags}}: a shared team owned by the caller. */
    private static Object addTeam(Call call) throws Exception {
        Session session = call.session();
        JSONObject data = call.body.optJSONObject("data");
        if (data == null || data.optString("name").trim().isEmpty()) {
            throw new ApiError(400, "home.team.nameEmpty", "a team needs a name");
        }
        Team team = call.store().createTeam(data.optString("name").trim(), "multiAccount");
        readTeam(team, data);
        call.store().join(team, session.account).isAdmin = true;
        call.server().log("team " + team.id + " " + team.name + " added (" + call.body.optString("operationType") + ")");
        return new JSONObject().put("id", team.id);
    }

    private static Object modifyTeam(Call call) throws Exception {
        Session session = call.session();
        Team team = team(session);
        require(team, session, "home.team.rw");
        JSONObject data = call.data();
        if (data.has("name") && data.optString("name").trim().isEmpty()) {
            throw new ApiError(400, "home.team.nameEmpty", "a team needs a name");
        }
        readTeam(team, data);
        return new JSONObject().put("id", team.id);
    }

    /** By the owner of a shared team; its members' sessions move to another team of theirs. */
    private static Object cancelTeam(Call call) throws Exception {
        Session session = call.session();
        Team team = team(session);
        Member self = team.members.get(session.account.id);
        if (self == null || !self.isAdmin) {
            throw new ApiError(403, "home.auth.noPermission", "only the owner cancels the team");
        }
        if (!"multiAccount".equals(team.type)) {
            throw new ApiError(400, "home.team.cannotCancel", "a personal team cannot be cancelled");
        }
        useIdentity(call, session);
        call.store().teams.remove(team.id);
        products.remove(team.id);
        for (Session other : call.store().sessions.values()) {
            if (other.team == team) {
                List<Team> own = call.store().teamsOf(other.account);
                other.team = own.isEmpty() ? null : own.get(0);
            }
        }
        return new JSONObject().put("id", team.id);
    }

    private static Object product(Call call) throws Exception {
        Team team = team(call.session());
        Products own = products.get(team.id);
        if (own == null) {
            own = new Products();
        }
        JSONArray managed = new JSONArray();
        for (String code : own.managed) {
            managed.put(new JSONObject().put("code", code));
        }
        return new JSONObject().put("CloudCare", new JSONObject().put("code", own.cloudCare)).put("managed", managed);
    }
}
