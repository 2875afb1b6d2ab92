/*
 * Tracks which sort order (create time or update time) applies to an issue list and shows it on a
 * checkable label that opens a sort popup. The constructor sets up a lazily built two-entry option
 * list and calls refreshVariable, which picks the starting order. applyFilterOrder attaches the
 * label and popup. A pick in the popup updates orderMethod, saves it per team when saveCache is
 * set, relabels the view and then runs the caller's callback.
 */
package prof.wang.issue2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import prof.wang.AppConfig;
import prof.wang.account.PWAccountManager;
import prof.wang.core.components.CheckableTextView;
import prof.wang.data.IssueOrderType;
import prof.wang.data.ListBtnData;
import prof.wang.data.TeamData;
import prof.wang.popup.SortListPop;

public final class IssueOrderManager {
    private final Activity activity;
    private final boolean saveCache;
    /**
     * Stays null until applyFilterOrder runs, so refreshVariable checks for null before writing
     * the label.
     */
    private prof.wang.core.components.CheckableTextView orderView;
    private SortListPop issueOrderPop;
    private prof.wang.data.IssueOrderType orderMethod;
    /**
     * Lazy so the activity's string resources are read only when the option list is first needed.
     */
    private final Lazy<List<ListBtnData>> issueOrderDataLazy;
    
    /**
     * Does a linear search for the option whose id string equals the given value and returns its
     * display name. It returns an empty string when no option matches or the match has a null
     * name.
     */
    private final java.lang.String getOrderMethodName(java.lang.String orderMethod) {
        Iterator<ListBtnData> iterator = getIssueOrderData().iterator();
        ListBtnData data = null;
        while (iterator.hasNext()) {
            ListBtnData item = iterator.next();
            if (Objects.equals(item.getIdStr(), orderMethod)) {
                data = item;
                break;
            }
        }
        if (data != null) {
            String name = data.getName();
            if (name != null) {
                return name;
            }
        }
        return "";
    }
    
    /**
     * Only an exact match with the update-time string gives UPDATE_TIME. Any other value,
     * including null, an empty string or an unknown saved value, falls back to CREATE_TIME.
     */
    private final prof.wang.data.IssueOrderType selectOrder(java.lang.String orderMethod) {
        return Objects.equals(orderMethod, IssueOrderType.UPDATE_TIME.getString()) ? IssueOrderType.UPDATE_TIME
                : IssueOrderType.CREATE_TIME;
    }
    
    private final java.util.List<prof.wang.data.ListBtnData> getIssueOrderData() {
        return issueOrderDataLazy.getValue();
    }
    
    public final prof.wang.data.IssueOrderType getOrderMethod() {
        return orderMethod;
    }
    
    public final void setOrderMethod(@org.jetbrains.annotations.NotNull()
    prof.wang.data.IssueOrderType orderMethod) {
        this.orderMethod = orderMethod;
    }
    
    public final void applyFilterOrder(@org.jetbrains.annotations.NotNull()
    android.view.View dependView, @org.jetbrains.annotations.NotNull()
    prof.wang.core.components.CheckableTextView orderView, @org.jetbrains.annotations.NotNull()
    kotlin.jvm.functions.Function0<kotlin.Unit> clickItem) {
        this.orderView = orderView;
        TextView view = this.orderView;
        if (view != null) {
            // Shows the order that is current at attach time, which the constructor's
            // refreshVariable call may already have loaded from the saved setting.
            view.setText(getOrderMethodName(orderMethod.getString()));
        }
        // Each call builds a new popup. The click listener reads the field when a click happens,
        // so it uses the most recent popup.
        issueOrderPop = new SortListPop(activity, dependView, R.layout.pw_pop_sort_type);
        orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // The current order's id marks the selected row. The returned position indexes the
                // same lazily built list, so 0 maps to create time and 1 to update time.
                issueOrderPop.showBySelectedId(getIssueOrderData(), getOrderMethod().getString(),
                        new Function1<Integer, Unit>() {
                            @Override
                            public Unit invoke(Integer position) {
                                setOrderMethod(selectOrder(getIssueOrderData().get(position).getIdStr()));
                                if (saveCache) {
                                    TeamData data = PWAccountManager.INSTANCE.getCurrentTeam();
                                    String id;
                                    // With no current team, or a team whose id is null, the order
                                    // is saved under an empty team key. refreshVariable reads that
                                    // same key back.
                                    if (data == null || (id = data.getId()) == null) {
                                        id = "";
                                    }
                                    AppConfig.INSTANCE.setFilterIssueOrder(activity, getOrderMethod().getString(), id);
                                }
                                orderView.setText(getOrderMethodName(getOrderMethod().getString()));
                                // Runs after the state and label are updated, so the caller sees
                                // the new order from getOrderMethod.
                                clickItem.invoke();
                                return Unit.INSTANCE;
                            }
                        },
                        new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // Dismiss callback: clears the checked look that was set when the
                                // popup opened.
                                orderView.setChecked(false);
                                return Unit.INSTANCE;
                            }
                        });
                // The label is checked only if the popup actually reports that it is showing,
                // which keeps the checked state in step with the popup.
                if (issueOrderPop.getPopIsShow()) {
                    orderView.setChecked(true);
                }
            }
        });
    }
    
    // Restores the saved order of the current team when caching is enabled.
    public final void refreshVariable() {
        TeamData data = PWAccountManager.INSTANCE.getCurrentTeam();
        String id;
        if (data == null || (id = data.getId()) == null) {
            id = "";
        }
        // When saveCache is false, the order always resets to CREATE_TIME, which discards any
        // choice made earlier in the popup.
        orderMethod = saveCache ? selectOrder(AppConfig.INSTANCE.getFilterIssueOrder(activity, id)) : IssueOrderType.CREATE_TIME;
        TextView view = this.orderView;
        if (view != null) {
            view.setText(getOrderMethodName(orderMethod.getString()));
        }
    }
    
    public IssueOrderManager(@org.jetbrains.annotations.NotNull()
    android.app.Activity activity, boolean saveCache) {
        super();
        this.activity = activity;
        this.saveCache = saveCache;
        this.issueOrderDataLazy = LazyKt.lazy(new Function0<List<ListBtnData>>() {
            @Override
            public List<ListBtnData> invoke() {
                // The array order sets the popup positions: index 0 is create time and index 1 is
                // update time.
                ListBtnData[] datas = new ListBtnData[2];
                String string = IssueOrderManager.this.activity.getString(R.string.pw_issue_sort_create_time);
                String string1 = IssueOrderType.CREATE_TIME.getString();
                datas[0] = new ListBtnData(string, string1, false);
                String string2 = IssueOrderManager.this.activity.getString(R.string.pw_issue_sort_handle_time);
                String string3 = IssueOrderType.UPDATE_TIME.getString();
                datas[1] = new ListBtnData(string2, string3, false);
                return new ArrayList<>(Arrays.asList(datas));
            }
        });
        // refreshVariable assigns orderMethod again straight after this line, so this value is
        // only a starting default.
        this.orderMethod = IssueOrderType.CREATE_TIME;
        refreshVariable();
    }
}
