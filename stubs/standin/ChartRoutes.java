// Part of the API server stand-in: the statistics of the chart page. Issues of the current team made
// within a time range (createDate_start/_end), optionally of one type and one originExecMode, counted by
// day (_groupBy DATE, the default; days in GMT+8 as "yyyy-MM-dd"), by level or by type. The issues are
// IssueStore's; the report list is IssueRoutes' /v1/issue/general-list.
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.ApiServer.ApiError;
import standin.ApiServer.Call;
import standin.IssueStore.Issue;

final class ChartRoutes {
    private ChartRoutes() {
    }

    static void register(ApiServer server) {
        server.route("GET", "/v1/issue/general-count-by-group", ChartRoutes::generalCountByGroup);
    }

    private static Object generalCountByGroup(Call call) throws Exception {
        Store.Session session = call.session();
        long start = IssueRoutes.time(call, "createDate_start", Long.MIN_VALUE);
        long end = IssueRoutes.time(call, "createDate_end", Long.MAX_VALUE);
        String type = call.query.get("type");
        String execMode = call.query.get("originExecMode");
        String groupBy = call.query.getOrDefault("_groupBy", "DATE");
        if (!groupBy.equals("DATE") && !groupBy.equals("level") && !groupBy.equals("type")) {
            throw new ApiError(400, "home.params.invalid", "cannot group by " + groupBy);
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Map<String, Integer> counts = new TreeMap<>();
        for (Issue issue : IssueStore.of(call.server()).issuesOf(IssueRoutes.team(session))) {
            if (issue.ignored || issue.createTime < start || issue.createTime > end
                    || (type != null && !type.isEmpty() && !type.equals(issue.type))
                    || (execMode != null && !execMode.isEmpty() && !execMode.equals(issue.originExecMode))) {
                continue;
            }
            String key = groupBy.equals("DATE") ? day.format(new Date(issue.createTime))
                    : groupBy.equals("level") ? issue.level : issue.type;
            counts.merge(key, 1, Integer::sum);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            list.put(new JSONObject().put(groupBy, entry.getKey()).put("count", entry.getValue()));
        }
        return list;
    }
}
