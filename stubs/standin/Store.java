// Part of the API server stand-in: the accounts, teams, members, sessions and verify codes it keeps in
// memory. Other areas keep their own state beside it.
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {
    /** Every permission an administrator holds; the app checks them by these ids. */
    public static final String[] ADMIN_PERMISSIONS = {
            "home.notification.rw", "buildin.admin.rw", "home.team.rw", "home.teamAccount.rw"};
    public static final String ROLE_SYSTEM_ADMIN = "sys.admin";

    private final ApiServer server;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Team> teams = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** target -> the last code sent there */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** change-password tokens -> account id */
    public final Map<String, String> passwordTokens = new LinkedHashMap<>();
    /** identity uuid -> the new mobile waiting for its code */
    public final Map<String, String> newUsernames = new LinkedHashMap<>();

    Store(ApiServer server) {
        this.server = server;
    }

    public String newId(String prefix) {
        return prefix + "-" + (nextId++);
    }

    public static final class Account {
        public String id;
        public String username = "";
        public String mobile = "";
        public String email = "";
        public String name = "";
        public String password = "";
        public String avatar = "";
        public long createTime = System.currentTimeMillis();

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("id", id).put("isDisabled", false).put("username", username)
                    .put("mobile", mobile).put("email", email).put("name", name)
                    .put("createTime", String.valueOf(createTime)).put("updateTime", String.valueOf(createTime))
                    .put("tags", new JSONObject().put("pwAvatar", avatar));
        }
    }

    public static final class Member {
        public final Account account;
        public boolean isAdmin;
        public String note = "";
        public final List<String> roles = new ArrayList<>();
        public long joinTime = System.currentTimeMillis();

        Member(Account account) {
            this.account = account;
        }

        public JSONObject toJson() throws JSONException {
            JSONArray permissions = new JSONArray();
            if (isAdmin || roles.contains(ROLE_SYSTEM_ADMIN)) {
                for (String p : ADMIN_PERMISSIONS) {
                    permissions.put(new JSONObject().put("id", p));
                }
            }
            JSONArray teamRoles = new JSONArray();
            for (String role : roles) {
                teamRoles.put(new JSONObject().put("id", role).put("name", role));
            }
            return account.toJson().put("isAdmin", isAdmin).put("isDefault", false).put("inTeamNote", note)
                    .put("joinTime", String.valueOf(joinTime)).put("teamRoles", teamRoles).put("permissions", permissions);
        }
    }

    public static final class Team {
        public String id;
        public String name;
        /** singleAccount: a personal team; multiAccount: a shared one */
        public String type = "multiAccount";
        public final Map<String, Member> members = new LinkedHashMap<>();
        public final List<String> isps = new ArrayList<>();
        public String province = "";
        public String city = "";
        public String industry = "";
        public String introduction = "";

        public JSONObject toJson(Account viewer) throws JSONException {
            Member member = members.get(viewer.id);
            JSONObject json = new JSONObject().put("id", id).put("name", name).put("type", type)
                    .put("province", province).put("city", city).put("industry", industry)
                    .put("tags", new JSONObject().put("isps", new JSONArray(isps)).put("introduction", introduction));
            if (member != null) {
                JSONObject memberJson = member.toJson();
                json.put("isAdmin", member.isAdmin).put("permissions", memberJson.getJSONArray("permissions"));
            }
            return json;
        }
    }

    public static final class Session {
        public final String token;
        public final Account account;
        public Team team;

        Session(String token, Account account, Team team) {
            this.token = token;
            this.account = account;
            this.team = team;
        }
    }

    /** By user name, mobile or e-mail. */
    public Account findAccount(String username) {
        for (Account account : accounts.values()) {
            if (username.equals(account.username) || username.equals(account.mobile) || username.equals(account.email)) {
                return account;
            }
        }
        return null;
    }

    /** A new account with its own personal team. */
    public Account createAccount(String mobile, String email, String name, String password) {
        Account account = new Account();
        account.id = newId("acnt");
        account.mobile = mobile;
        account.email = email;
        account.username = mobile.isEmpty() ? email : mobile;
        account.name = name;
        account.password = password;
        accounts.put(account.id, account);
        Team team = createTeam(name, "singleAccount");
        join(team, account).isAdmin = true;
        return account;
    }

    public Team createTeam(String name, String type) {
        Team team = new Team();
        team.id = newId("team");
        team.name = name;
        team.type = type;
        teams.put(team.id, team);
        return team;
    }

    public Member join(Team team, Account account) {
        Member member = new Member(account);
        team.members.put(account.id, member);
        return member;
    }

    public List<Team> teamsOf(Account account) {
        List<Team> result = new ArrayList<>();
        for (Team team : teams.values()) {
            if (team.members.containsKey(account.id)) {
                result.add(team);
            }
        }
        return result;
    }

    /** A session in the wanted team when the account belongs to it, else in its first team. */
    public Session login(Account account, String teamId) {
        Team team = teams.get(teamId);
        if (team == null || !team.members.containsKey(account.id)) {
            List<Team> own = teamsOf(account);
            team = own.isEmpty() ? null : own.get(0);
        }
        Session session = new Session(UUID.randomUUID().toString(), account, team);
        sessions.put(session.token, session);
        return session;
    }

    /** Texts or mails a six-digit code; the server log shows it. */
    public String sendCode(String purpose, String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target, code);
        server.log("code " + code + " for " + purpose + " sent to " + target);
        return code;
    }

    /** The last code sent to the target is good once. */
    public boolean useCode(String target, String code) {
        if (code != null && code.equals(codes.get(target))) {
            codes.remove(target);
            return true;
        }
        return false;
    }

    public String newPasswordToken(Account account) {
        String token = UUID.randomUUID().toString();
        passwordTokens.put(token, account.id);
        return token;
    }
}
