/*
 * Turns a JSON response listing dates and issue counts into calendar days that have issues.
 * onHttpOKJson reads the "content" array, parses each "DATE" as yyyy-MM-dd through a
 * java.util.Calendar, and copies year, month and day into a new Calendar2. Days with a positive
 * count go into both calendarMaps and hasIssueCalendars under the same string key, so the map and
 * the set stay in step; the counts themselves are not kept.
 */
package prof.wang.data;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;
import prof.wang.library.calendarview.Calendar2;
import prof.wang.utils.Utils;

public final class CalendarIssueCountData extends BaseJsonData {
    private Set<String> hasIssueCalendars = new LinkedHashSet<>();
    /**
     * Linked collections keep keys in response order; the setters replace the whole collection, so
     * later parsing adds to whatever was set.
     */
    private Map<String, Calendar2> calendarMaps = new LinkedHashMap<>();

    public final class CountTimestamp {
        private final int count;
        private final long timestamp;

        public CountTimestamp(int count, long timestamp) {
            this.count = count;
            this.timestamp = timestamp;
        }

        public final int getCount() {
            return count;
        }

        public final long getTimestamp() {
            return timestamp;
        }
    }

    public CalendarIssueCountData(ReturnResult returnResult) {
        super(returnResult);
    }

    public final Map<String, Calendar2> getCalendarMaps() {
        return calendarMaps;
    }

    public final void setCalendarMaps(Map<String, Calendar2> calendarMaps) {
        this.calendarMaps = calendarMaps;
    }

    public final Set<String> getHasIssueCalendars() {
        return hasIssueCalendars;
    }

    public final void setHasIssueCalendars(Set<String> hasIssueCalendars) {
        this.hasIssueCalendars = hasIssueCalendars;
    }

    @Override
    public void onHttpOKJson(JSONObject json) {
        // Days with issues are stored keyed by the calendar's string form
        JSONArray jsonArray = json.optJSONArray("content");
        if (jsonArray == null) {
            return;
        }
        // One Calendar is reused for every entry; setTime overwrites all its fields each pass.
        Calendar defaultCalendar = Calendar.getInstance();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.optJSONObject(i);
            String dataStr = jsonObj.optString("DATE");
            int count = jsonObj.optInt("count");
            long time = Utils.Companion.parseTimeToMillis("yyyy-MM-dd", dataStr);
            defaultCalendar.setTime(new Date(time));
            Calendar2 calendar = new Calendar2();
            calendar.setYear(defaultCalendar.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so a March date reads as 2 and is stored as 3.
            calendar.setMonth(defaultCalendar.get(Calendar.MONTH) + 1);
            calendar.setDay(defaultCalendar.get(Calendar.DATE));
            // A missing count reads as 0 through optInt and is skipped like zero or negative
            // counts; a repeated date overwrites its map entry and is ignored by the set.
            if (count > 0) {
                calendarMaps.put(calendar.toString(), calendar);
                hasIssueCalendars.add(calendar.toString());
            }
        }
    }
}
