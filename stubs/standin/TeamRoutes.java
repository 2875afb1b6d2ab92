// Part of the API server stand-in: the current team, the team list, team switching, the members and
// the constants the app reads.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.ApiServer.ApiError;
import standin.ApiServer.Call;
import standin.Store.Member;
import standin.Store.Session;
import standin.Store.Team;

final class TeamRoutes {
    /** The expert groups (service providers) the app names, with their display names. */
    static final String[][] EXPERT_GROUPS = {{"expert.security", "安全专家", "Security experts"},
            {"expert.cost", "费用专家", "Cost experts"}, {"expert.ops", "运维专家", "Operations experts"}};

    private TeamRoutes() {
    }

    static void register(ApiServer server) {
        server.route("GET", "/v1/auth/current-team", call -> {
            Session session = call.session();
            if (session.team == null) {
                throw new ApiError(404, "home.team.notFound", "no team");
            }
            return session.team.toJson(session.account);
        });
        server.route("GET", "/v1/auth/team-list", call -> {
            Session session = call.session();
            JSONArray list = new JSONArray();
            for (Team team : call.store().teamsOf(session.account)) {
                list.put(team.toJson(session.account));
            }
            return list;
        });
        server.route("POST", "/v1/auth/switch-team", TeamRoutes::switchTeam);
        server.route("GET", "/v1/team/account/list", call -> {
            Session session = call.session();
            JSONArray list = new JSONArray();
            if (session.team != null) {
                for (Member member : session.team.members.values()) {
                    list.put(member.toJson());
                }
            }
            return list;
        });
        server.route("GET", "/v1/utils/const", TeamRoutes::constants);
    }

    private static Object switchTeam(Call call) throws Exception {
        Session session = call.session();
        Team team = call.store().teams.get(call.data().optString("teamId"));
        if (team == null || !team.members.containsKey(session.account.id)) {
            throw new ApiError(403, "home.team.notMember", "not a member of this team");
        }
        session.team = team;
        return new JSONObject().put("teamId", team.id);
    }

    private static Object constants(Call call) throws Exception {
        JSONObject content = new JSONObject();
        for (String key : call.query.getOrDefault("keys", "").split(",")) {
            if ("expertGroups".equals(key)) {
                JSONObject groups = new JSONObject();
                for (String[] group : EXPERT_GROUPS) {
                    groups.put(group[0], new JSONObject().put("displayName",
                            new JSONObject().put("zh_CN", group[1]).put("en_US", group[2])));
                }
                content.put(key, groups);
            } else {
                Object value = TeamManageRoutes.constant(key);
                if (value != null) {
                    content.put(key, value);
                }
            }
        }
        return content;
    }
}
