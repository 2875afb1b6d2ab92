/*
 * Drop-down menu with two radio buttons that switch a calendar between the issue list (0) and the
 * log list (1). show checks the current choice with listeners detached, then attaches listeners
 * that report the new choice and dismiss. It then shows the menu through the base class's
 * prepareShow.
 */
package prof.wang.popup;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.wangjiao.prof.wang.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CalendarSwitchPop extends DropMenuPopBase {
    //项目日历日志列表切换pop
    private final AppCompatRadioButton issueRadio = (AppCompatRadioButton) getContentView().findViewById(R.id.pw_pop_calendar_issue);
    /**
     * These initializers run after the superclass constructor has inflated the layout, so
     * getContentView already returns the view here.
     */
    private final AppCompatRadioButton logRadio = (AppCompatRadioButton) getContentView().findViewById(R.id.pw_pop_calendar_log);

    public CalendarSwitchPop(Activity activity, View parentView, int currentViewIds) {
        super(activity, parentView, currentViewIds);
    }

    /**
     * @param selectPosition :0 表示为IssueList,1,表示为LogList
     */
    public final void show(int selectPosition, final Function1<? super Integer, Unit> submitEvent) {
        // A request arriving under 300 ms after the last dismissal, e.g. after 200 ms, is ignored.
        if (System.currentTimeMillis() - getPopDismissTime() < 300) return;
        // Taps on the content view outside the buttons close the menu.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getPop().dismiss();
            }
        });
        RadioButton calendarIssue;
        RadioButton calendarLog;
        // Listeners are removed before setChecked so that restoring the current choice does not
        // fire submitEvent or dismiss the menu.
        issueRadio.setOnCheckedChangeListener(null);
        logRadio.setOnCheckedChangeListener(null);
        // Any value other than 0 selects the log button.
        if (selectPosition == 0) {
            calendarIssue = issueRadio;
            calendarIssue.setChecked(true);
        } else {
            calendarLog = logRadio;
            calendarLog.setChecked(true);
        }
        logRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(
                    CompoundButton compoundButton, boolean isChecked) {
                // Only a change to checked reports; the log button sends 1 and the issue button
                // sends 0, then the menu closes.
                if (isChecked) {
                    submitEvent.invoke(1);
                    getPop().dismiss();
                }
            }
        });
        issueRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(
                    CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    submitEvent.invoke(0);
                    getPop().dismiss();
                }
            }
        });
        // Listeners are wired before prepareShow displays the menu.
        prepareShow();
    }
}
