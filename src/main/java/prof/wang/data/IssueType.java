package prof.wang.data;

import android.content.Context;

import com.wangjiao.prof.wang.R;

import f.c0.e0;
import f.h0.c.p;
import f.h0.d.g_2;
import f.h0.d.k;
import f.v;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主题类型
 */
public enum  IssueType {

    /**
     * ALL stands for no filter. It is left out of getAllTypeArray, getAllTypeMap and the title
     * lookup in getTypeString.
     */
    ALL("all"), ALARM("alarm"), SECURITY("security"), EXPENSE("expense"),
    OPTIMIZATION("optimization"), MISC("misc"), TASK("task"), REPORT("report");

    private final String value;

    IssueType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public static final Companion Companion= new Companion(null);

    public static final class Companion{
        private Companion(){}

        // Kotlin synthetic constructor taking the default-constructor marker
        public Companion(g_2 marker){
            this();
        }

        /**
         * Builds a new list on each call. REPORT comes before TASK here, unlike the declaration
         * order, and ALL is excluded.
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
         * Maps each wire value except ALL to its localized title.
         */
        public final HashMap<String,String> getAllTypeMap(Context context){
            k.b(context, "context");

            return e0.a
                    (
                            v.a(ALARM.getValue(), context.getString(R.string.pw_issue_type_title_alarm))
                            , v.a(SECURITY.getValue(), context.getString(R.string.pw_issue_type_title_security))
                            , v.a(EXPENSE.getValue(), context.getString(R.string.pw_issue_type_title_expense))
                            , v.a(OPTIMIZATION.getValue(), context.getString(R.string.pw_issue_type_title_optimization))
                            , v.a(MISC.getValue(), context.getString(R.string.pw_issue_type_title_misc))
                            , v.a(REPORT.getValue(), context.getString(R.string.pw_issue_type_title_report))
                            , v.a(TASK.getValue(), context.getString(R.string.pw_issue_type_title_task))
                    );
        }

        /**
         * Turns the selected wire values into one display string. A null or empty selection gives
         * the select-all title instead.
         */
        public final String getTypeString(Context context , List<String> type , kotlin.jvm.functions.Function2<? super String , ? super String ,  String > operationType){
            k.b(context, "context");
            k.b(operationType, "operationType");

            if (type == null || type.isEmpty()) return context.getString(R.string.pw_issue_type_select_all);

            List<String> array = new ArrayList();
            for (String it : type) {
                // A value that matches no type, including "all", adds an empty string rather than
                // being skipped, so it still gets its own operationType call. Duplicate values
                // give repeated titles.
                String string = "";
                if (k.a((Object) it, (Object) ALARM.getValue())){
                    string = context.getString(R.string.pw_issue_type_title_alarm);
                }
                if (k.a((Object) it, (Object) SECURITY.getValue())){
                    string = context.getString(R.string.pw_issue_type_title_security);
                }
                if (k.a((Object) it, (Object) EXPENSE.getValue())){
                    string = context.getString(R.string.pw_issue_type_title_expense);
                }
                if (k.a((Object) it, (Object) MISC.getValue())){
                    string = context.getString(R.string.pw_issue_type_title_misc);
                }
                if (k.a((Object) it, (Object) OPTIMIZATION.getValue())){
                    string = context.getString(R.string.pw_issue_type_title_optimization);
                }
                if (k.a((Object) it, (Object) REPORT.getValue())){
                    string = context.getString(R.string.pw_issue_type_title_report);
                }
                if (k.a((Object) it, (Object) TASK.getValue())){
                    string = context.getString(R.string.pw_issue_type_title_task);
                }
                array.add(string);
            }

            // The running result starts empty, and each call's output becomes the first argument
            // of the next, in input order. For ["alarm", "task"] the calls are ("", alarm title)
            // and then (that result, task title).
            String toString = "";
            for (String value : array) {
                toString = operationType.invoke(toString, value);
            }

            return toString;
        }
    }
}
