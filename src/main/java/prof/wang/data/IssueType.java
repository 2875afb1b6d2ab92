/*
 * Maps issue-type codes to localized titles for display. Each constant carries a lowercase code
 * returned by getValue; the companion builds the list of codes, a code-to-title map, and one
 * combined title string for a chosen set of codes, fetching each title from the given Context's
 * string resources. ALL never appears in any of these three results; an empty or null selection
 * yields the select-all text instead.
 */
package prof.wang.data;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.TuplesKt;
import android.content.Context;

import com.wangjiao.prof.wang.R;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主题类型
 */
public enum  IssueType {

    ALL("all"), ALARM("alarm"), SECURITY("security"), EXPENSE("expense"),
    OPTIMIZATION("optimization"), MISC("misc"), TASK("task"), REPORT("report");

    /**
     * Code string for this type, fixed at construction; the companion matches incoming codes
     * against it with Intrinsics.areEqual.
     */
    private final String value;

    IssueType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Shared holder for the helpers, created once through the marker-taking constructor with a
     * null marker.
     */
    public static final Companion Companion= new Companion(null);

    public static final class Companion{
        private Companion(){}

        // Kotlin synthetic constructor taking the default-constructor marker
        public Companion(DefaultConstructorMarker marker){
            this();
        }

        /**
         * Returns a fresh mutable list of the seven concrete codes in the order alarm, security,
         * expense, optimization, misc, report, task; changing it does not affect later calls.
         */
        public final List<String> getAllTypeArray(){
            List<String> array = new ArrayList();
            array.add(ALARM.getValue());
            array.add(SECURITY.getValue());
            array.add(EXPENSE.getValue());
            array.add(OPTIMIZATION.getValue());
            array.add(MISC.getValue());
            array.add(REPORT.getValue());
            array.add(TASK.getValue());

            return array;
        }

        /**
         * Builds a new HashMap from each of the seven codes to its localized title, so iteration
         * order is not declaration order; looking up "all" or an unknown code returns null.
         */
        public final HashMap<String,String> getAllTypeMap(Context context){
            Intrinsics.checkParameterIsNotNull(context, "context");

            return MapsKt.hashMapOf
                    (
                            TuplesKt.to(ALARM.getValue(), context.getString(R.string.pw_issue_type_title_alarm))
                            , TuplesKt.to(SECURITY.getValue(), context.getString(R.string.pw_issue_type_title_security))
                            , TuplesKt.to(EXPENSE.getValue(), context.getString(R.string.pw_issue_type_title_expense))
                            , TuplesKt.to(OPTIMIZATION.getValue(), context.getString(R.string.pw_issue_type_title_optimization))
                            , TuplesKt.to(MISC.getValue(), context.getString(R.string.pw_issue_type_title_misc))
                            , TuplesKt.to(REPORT.getValue(), context.getString(R.string.pw_issue_type_title_report))
                            , TuplesKt.to(TASK.getValue(), context.getString(R.string.pw_issue_type_title_task))
                    );
        }

        public final String getTypeString(Context context , List<String> type , kotlin.jvm.functions.Function2<? super String , ? super String ,  String > operationType){
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(operationType, "operationType");

            // A null or empty selection means no filter and is reported as the select-all text,
            // not an empty string.
            if (type == null || type.isEmpty()) return context.getString(R.string.pw_issue_type_select_all);

            List<String> array = new ArrayList();
            for (String it : type) {
                // A code matching none of the seven stays an empty string and is still added, so
                // the list keeps one entry per input code.
                String string = "";
                if (Intrinsics.areEqual(it, ALARM.getValue())){
                    string = context.getString(R.string.pw_issue_type_title_alarm);
                }
                if (Intrinsics.areEqual(it, SECURITY.getValue())){
                    string = context.getString(R.string.pw_issue_type_title_security);
                }
                if (Intrinsics.areEqual(it, EXPENSE.getValue())){
                    string = context.getString(R.string.pw_issue_type_title_expense);
                }
                if (Intrinsics.areEqual(it, MISC.getValue())){
                    string = context.getString(R.string.pw_issue_type_title_misc);
                }
                if (Intrinsics.areEqual(it, OPTIMIZATION.getValue())){
                    string = context.getString(R.string.pw_issue_type_title_optimization);
                }
                if (Intrinsics.areEqual(it, REPORT.getValue())){
                    string = context.getString(R.string.pw_issue_type_title_report);
                }
                if (Intrinsics.areEqual(it, TASK.getValue())){
                    string = context.getString(R.string.pw_issue_type_title_task);
                }
                array.add(string);
            }

            // Left fold: the accumulator starts empty and operationType(acc, label) returns the
            // next one; for ["alarm", "task"] the calls are f("", alarmTitle) then f(result,
            // taskTitle), so the combiner decides whether a separator appears before the first
            // label.
            String toString = "";
            for (String value : array) {
                toString = operationType.invoke(toString, value);
            }

            return toString;
        }
    }
}
