/*
 * Shows three issue columns (diagnose, task, alert) with their counts, an alert chart drawn in a
 * web view, and three report rows, all fed by a MainIndexIssueChartViewModel taken from the host
 * activity's scope. onViewCreated registers with EventBus, gets the view model, attaches LiveData
 * observers, asks for data with initData, and then wires click and pull-to-refresh listeners.
 * Column clicks start IssueStatisticsActivity with a ControlScreen, while report-row clicks go to
 * the view model's reportClick, and the report LiveData observer opens IssueReportBroadActivity.
 * Views are read through a per-fragment id cache that is emptied in onDestroyView, and the
 * EventBus registration lasts until onDestroy.
 */
package prof.wang.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPWNestScrollView;
import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import prof.wang.ResourceIds;
import prof.wang.activity.IssueReportBroadActivity;
import prof.wang.activity.IssueStatisticsActivity;
import prof.wang.core.components.IssueTypeView;
import prof.wang.core.components.MineItemView;
import prof.wang.fragment.BaseFragment;
import com.lanvalor.shareLib.view.PWNestedScrollView;
import prof.wang.data.ControlScreen;
import prof.wang.data.IssueChartType;
import prof.wang.data.IssueOriginFilter;
import prof.wang.data.IssueSubType;
import prof.wang.data.IssueTypeData;
import prof.wang.data.IssueViewType;
import prof.wang.data.ListBtnData;
import prof.wang.holders.ToggleHolder;
import prof.wang.util.ViewUtils;
import prof.wang.viewmodel.MainIndexIssueChartViewModel;
import prof.wang.viewmodel.IssueViewToggleViewModel;
import prof.wang.views.PullToRefreshAnimationHelper;
import prof.wang.webview.EchartBridge;
import web.chart.view.ChartWebView;

public final class MainIndexIssueChartFragment extends BaseFragment {
    /**
     * Shared factory. newInstance builds a fragment with no arguments, so every setting comes from
     * the view model later.
     */
    public static final Companion companion = new Companion();
    /**
     * Maps a view id (boxed Integer) to the View found for it. It is created lazily on the first
     * lookup and emptied by clearParams when the view is destroyed, so views from an old layout
     * are never returned.
     */
    private HashMap findViewCache;
    /**
     * Assigned in onViewCreated from the activity's ViewModelProvider, so it is shared with
     * anything else in the same activity that asks for this class. Every method that uses it
     * assumes onViewCreated has already run.
     */
    private MainIndexIssueChartViewModel mainIndexIssueChartViewModel;

    public static final class Companion {
        private Companion() {
        }

        public final MainIndexIssueChartFragment newInstance() {
            return new MainIndexIssueChartFragment();
        }
    }

    /**
     * Runs on the main thread for each ToggleHolder posted on the default EventBus while this
     * fragment is registered, and reloads all issue data through initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ToggleHolder issueListNewEvent) {
        this.mainIndexIssueChartViewModel.initData();
    }

    /**
     * getContext returns null when the fragment is not attached. In that case Intrinsics.throwNpe
     * throws a NullPointerException, so the trailing throw null is never reached.
     */
    private final void jumpIssueStatisticsActivity(IssueChartType issueChartType, ControlScreen controlScreen) {
        IssueStatisticsActivity.Companion statisticsCompanion = IssueStatisticsActivity.Companion;
        Context context = getContext();
        if (context != null) {
            statisticsCompanion.start(context, issueChartType, controlScreen);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Opens the report screen for the chosen report type and uses the same attached-context rule
     * as jumpIssueStatisticsActivity.
     */
    private final void jumpActivity(IssueSubType issueSubType) {
        IssueReportBroadActivity.Companion reportCompanion = IssueReportBroadActivity.Companion;
        Context context = getContext();
        if (context != null) {
            reportCompanion.start(context, issueSubType);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * The level comes from the column listeners: 0 for reset, 1 to 3 for the level buttons. Unlike
     * the other two builders, alert passes 1 as the second ControlScreen argument, an ALERTHUB
     * list button, and a null view type.
     */
    private final void alertControlScreen(int level) {
        jumpIssueStatisticsActivity(IssueChartType.ALERT, new ControlScreen(level, 1, new ListBtnData("", IssueOriginFilter.ALERTHUB.getValue(), false), false, false, false, null));
    }

    /**
     * Diagnose differs from alert in passing 0, a CRONTAB list button, true as the fifth flag, and
     * the DIAGNOSE view-type value.
     */
    private final void diagnoseControlScreen(int level) {
        jumpIssueStatisticsActivity(IssueChartType.DIAGNOSE, new ControlScreen(level, 0, new ListBtnData("", IssueOriginFilter.CRONTAB.getValue(), false), false, true, false, IssueViewType.DIAGNOSE.getValue()));
    }

    /**
     * Task passes 7 with no list button at all (null) and the TASK view-type value.
     */
    private final void taskControlScreen(int level) {
        jumpIssueStatisticsActivity(IssueChartType.TASK, new ControlScreen(level, 7, null, false, false, false, IssueViewType.TASK.getValue()));
    }

    /**
     * Each column gets four listeners that map reset to 0 and level 1, 2, 3 to the same number.
     * The lambdas return Unit.INSTANCE because the listeners are Kotlin function types. Report
     * rows do not navigate directly and only hand their IssueSubType to the view model.
     */
    private final void initEvent() {
        ((IssueTypeView) findCachedViewById(ResourceIds.column_diagnose)).setOnResetClickListener(it -> {
            diagnoseControlScreen(0);
            return Unit.INSTANCE;
        });
        ((IssueTypeView) findCachedViewById(ResourceIds.column_diagnose)).setOnLevel2ClickListener(it -> {
            diagnoseControlScreen(2);
            return Unit.INSTANCE;
        });
        ((IssueTypeView) findCachedViewById(ResourceIds.column_diagnose)).setOnLevel3ClickListener(it -> {
            diagnoseControlScreen(3);
            return Unit.INSTANCE;
        });
        ((IssueTypeView) findCachedViewById(ResourceIds.column_diagnose)).setOnLevel1ClickListener(it -> {
            diagnoseControlScreen(1);
            return Unit.INSTANCE;
        });
        ((IssueTypeView) findCachedViewById(ResourceIds.column_task)).setOnResetClickListener(it -> {
            taskControlScreen(0);
            return Unit.INSTANCE;
        });
        ((IssueTypeView) findCachedViewById(ResourceIds.column_task)).setOnLevel2ClickListener(it -> {
            taskControlScreen(2);
            return Unit.INSTANCE;
        });
        ((IssueTypeView) findCachedViewById(ResourceIds.column_task)).setOnLevel3ClickListener(it -> {
            taskControlScreen(3);
            return Unit.INSTANCE;
        });
        ((IssueTypeView) findCachedViewById(ResourceIds.column_task)).setOnLevel1ClickListener(it -> {
            taskControlScreen(1);
            return Unit.INSTANCE;
        });
        ((IssueTypeView) findCachedViewById(ResourceIds.column_alert)).setOnResetClickListener(it -> {
            alertControlScreen(0);
            return Unit.INSTANCE;
        });
        ((IssueTypeView) findCachedViewById(ResourceIds.column_alert)).setOnLevel2ClickListener(it -> {
            alertControlScreen(2);
            return Unit.INSTANCE;
        });
        ((IssueTypeView) findCachedViewById(ResourceIds.column_alert)).setOnLevel3ClickListener(it -> {
            alertControlScreen(3);
            return Unit.INSTANCE;
        });
        ((IssueTypeView) findCachedViewById(ResourceIds.column_alert)).setOnLevel1ClickListener(it -> {
            alertControlScreen(1);
            return Unit.INSTANCE;
        });
        ((MineItemView) findCachedViewById(ResourceIds.daily_tv)).setOnClickListener(view -> mainIndexIssueChartViewModel.reportClick(IssueSubType.DAILY_REPORT));
        ((MineItemView) findCachedViewById(ResourceIds.web_tv)).setOnClickListener(view -> mainIndexIssueChartViewModel.reportClick(IssueSubType.WEB_SECURITY_REPORT));
        ((MineItemView) findCachedViewById(ResourceIds.month_report_tv)).setOnClickListener(view -> mainIndexIssueChartViewModel.reportClick(IssueSubType.SERVICE_REPORT));
    }

    /**
     * A null activity means the fragment is detached and raises a NullPointerException. The
     * refresh spinner is not stopped here: the noReport observer calls onRefreshComplete.
     */
    private final void initRefreshView() {
        PullToRefreshAnimationHelper pullToRefreshAnimationHelper = new PullToRefreshAnimationHelper();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PullToRefreshPWNestScrollView pullToRefreshPWNestScrollView = (PullToRefreshPWNestScrollView) findCachedViewById(ResourceIds.issue_chart_psl);
            pullToRefreshAnimationHelper.setRefreshSetting(activity, false, pullToRefreshPWNestScrollView);
            ((PullToRefreshPWNestScrollView) findCachedViewById(ResourceIds.issue_chart_psl)).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PWNestedScrollView>() {
                // Pull-up is accepted but does nothing.
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<PWNestedScrollView> refreshView) {
                }

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<PWNestedScrollView> refreshView) {
                    // A pull-down reloads from the network; the result comes back through the
                    // LiveData observers set up in observerViewData.
                    mainIndexIssueChartViewModel.refreshFromNet();
                }
            });
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Titles are set before any observer fires. Every observer is bound to getViewLifecycleOwner,
     * so it is removed when the view is destroyed and attached again when the view is recreated.
     * onViewCreated calls this before initData.
     */
    private final void observerViewData() {
        IssueTypeView issueTypeView = (IssueTypeView) findCachedViewById(ResourceIds.column_diagnose);
        String diagnoseTitle = getString(R.string.pw_issue_chart_diagnose);
        issueTypeView.setColumnTitle(diagnoseTitle);
        IssueTypeView issueTypeView2 = (IssueTypeView) findCachedViewById(ResourceIds.column_task);
        String taskTitle = getString(R.string.pw_issue_chart_task);
        issueTypeView2.setColumnTitle(taskTitle);
        IssueTypeView issueTypeView3 = (IssueTypeView) findCachedViewById(ResourceIds.column_alert);
        String alertTitle = getString(R.string.pw_issue_chart_alert);
        issueTypeView3.setColumnTitle(alertTitle);
        MainIndexIssueChartViewModel issueChartViewModel = this.mainIndexIssueChartViewModel;
        // Copies the three counts of each emission into the alert column.
        issueChartViewModel.getIssueAlertLD().observe(getViewLifecycleOwner(), (IssueTypeData data) -> {
            IssueTypeView alertView = (IssueTypeView) findCachedViewById(ResourceIds.column_alert);
            alertView.setAlertNum(data.getAlertNum());
            alertView.setPromptNum(data.getPromptNum());
            alertView.setSeriousNum(data.getSeriousNum());
        });
        issueChartViewModel.getIssueDiagnoseLD().observe(getViewLifecycleOwner(), (IssueTypeData data) -> {
            // A null emission is ignored, so the diagnose column keeps its previous counts.
            if (data == null) {
                return;
            }
            IssueTypeView diagnoseView = (IssueTypeView) findCachedViewById(ResourceIds.column_diagnose);
            diagnoseView.setAlertNum(data.getAlertNum());
            diagnoseView.setPromptNum(data.getPromptNum());
            diagnoseView.setSeriousNum(data.getSeriousNum());
        });
        // Same mapping as the alert column, applied to the task column.
        issueChartViewModel.getIssueTaskLD().observe(getViewLifecycleOwner(), (IssueTypeData data) -> {
            IssueTypeView taskView = (IssueTypeView) findCachedViewById(ResourceIds.column_task);
            taskView.setAlertNum(data.getAlertNum());
            taskView.setPromptNum(data.getPromptNum());
            taskView.setSeriousNum(data.getSeriousNum());
        });
        // Each emission rebuilds the chart: old children are removed first, so the container holds
        // only one ChartWebView at a time.
        issueChartViewModel.getIssueAlertChartLD().observe(getViewLifecycleOwner(), (String chartData) -> {
            ((LinearLayout) findCachedViewById(ResourceIds.alert_chart_te)).removeAllViews();
            ViewUtils.Companion viewUtils = ViewUtils.Companion;
            Context context = getContext();
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            int screenWidth = viewUtils.getScreenWidth(context);
            ViewUtils.Companion viewUtils2 = ViewUtils.Companion;
            Context context1 = getContext();
            if (context1 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // chart spans the screen width minus 32dp of padding
            int chartWidth = screenWidth - viewUtils2.dp2px(context1, 32.0F);
            Context context2 = getContext();
            if (context2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // A fresh ChartWebView is made for each emission instead of reusing the previous one.
            WebView chartView = new ChartWebView(context2);
            ViewUtils.Companion viewUtils3 = ViewUtils.Companion;
            Context context3 = getContext();
            if (context3 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Fixed height of 230dp, whatever the screen size.
            int chartHeight = viewUtils3.dp2px(context3, 230.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(chartWidth, chartHeight);
            ViewUtils.Companion viewUtils4 = ViewUtils.Companion;
            Context context4 = getContext();
            if (context4 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            params.setMarginStart(viewUtils4.dp2px(context4, 16.0F));
            ((LinearLayout) findCachedViewById(ResourceIds.alert_chart_te)).addView(chartView, params);
            Context context5 = getContext();
            if (context5 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Exposes an EchartBridge holding this emission's chart string to the page's
            // JavaScript under the name "Android".
            chartView.addJavascriptInterface(new EchartBridge(context5, chartData), "Android");
        });
        // The Pair's first value controls the unread badge and its second value is the text. A
        // null or empty text hides the whole row. For example, (true, "x") shows the row and the
        // badge, (false, "x") shows the row with the badge GONE, and (true, "") hides the row and
        // leaves the badge untouched.
        issueChartViewModel.getDailyReportTimeLD().observe(getViewLifecycleOwner(), (Pair<Boolean, String> reportTime) -> {
            CharSequence unreadText = reportTime.getSecond();
            // the entry is only shown when there is a report time to display
            if (unreadText != null && unreadText.length() != 0) {
                ViewGroup dailyView = (MineItemView) findCachedViewById(ResourceIds.daily_tv);
                dailyView.setVisibility(View.VISIBLE);
                ((MineItemView) findCachedViewById(ResourceIds.daily_tv)).setUnreadVisibility(!reportTime.getFirst().booleanValue() ? View.GONE : View.VISIBLE);
                ((MineItemView) findCachedViewById(ResourceIds.daily_tv)).setUnreadText(reportTime.getSecond());
            } else {
                ViewGroup dailyView = (MineItemView) findCachedViewById(ResourceIds.daily_tv);
                dailyView.setVisibility(View.GONE);
            }
        });
        // Same rule as the daily row, applied to the web row.
        issueChartViewModel.getWebReportTimeLD().observe(getViewLifecycleOwner(), (Pair<Boolean, String> reportTime) -> {
            CharSequence unreadText = reportTime.getSecond();
            if (unreadText != null && unreadText.length() != 0) {
                ViewGroup webView = (MineItemView) findCachedViewById(ResourceIds.web_tv);
                webView.setVisibility(View.VISIBLE);
                ((MineItemView) findCachedViewById(ResourceIds.web_tv)).setUnreadVisibility(!reportTime.getFirst().booleanValue() ? View.GONE : View.VISIBLE);
                ((MineItemView) findCachedViewById(ResourceIds.web_tv)).setUnreadText(reportTime.getSecond());
            } else {
                ViewGroup webView = (MineItemView) findCachedViewById(ResourceIds.web_tv);
                webView.setVisibility(View.GONE);
            }
        });
        // Same rule, applied to the monthly report row.
        issueChartViewModel.getServiceReportTimeLD().observe(getViewLifecycleOwner(), (Pair<Boolean, String> reportTime) -> {
            CharSequence unreadText = reportTime.getSecond();
            if (unreadText != null && unreadText.length() != 0) {
                ViewGroup monthReportView = (MineItemView) findCachedViewById(ResourceIds.month_report_tv);
                monthReportView.setVisibility(View.VISIBLE);
                ((MineItemView) findCachedViewById(ResourceIds.month_report_tv)).setUnreadVisibility(!reportTime.getFirst().booleanValue() ? View.GONE : View.VISIBLE);
                ((MineItemView) findCachedViewById(ResourceIds.month_report_tv)).setUnreadText(reportTime.getSecond());
            } else {
                ViewGroup monthReportView = (MineItemView) findCachedViewById(ResourceIds.month_report_tv);
                monthReportView.setVisibility(View.GONE);
            }
        });
        // Each IssueSubType emitted here opens the report screen.
        issueChartViewModel.getReportLD().observe(getViewLifecycleOwner(), (IssueSubType issueSubType) -> jumpActivity(issueSubType));
        // The Integer is used directly as a View visibility constant. This observer also ends the
        // pull-to-refresh animation, so a refresh only stops spinning when this LiveData emits.
        issueChartViewModel.getNoReportLD().observe(getViewLifecycleOwner(), (Integer visibility) -> {
            TextView reportNullView = (TextView) findCachedViewById(ResourceIds.report_null_tv);
            reportNullView.setVisibility(visibility);
            ((PullToRefreshPWNestScrollView) findCachedViewById(ResourceIds.issue_chart_psl)).onRefreshComplete();
        });
        // Errors go to the shared ChartTextObserver instance, which shows them as a toast.
        issueChartViewModel.getErrorToast().observe(getViewLifecycleOwner(), ChartTextObserver.instance);
    }

    /**
     * Unregistering here, not in onDestroyView, keeps the subscription for the whole life of the
     * fragment instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cached views belong to the layout being destroyed, so the cache is emptied and a recreated
     * view is looked up again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearParams();
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.pw_fragment_issue_chart, viewGroup, false);
    }

    /**
     * onViewCreated can run again when the view is recreated without onDestroy in between. The
     * isRegistered check stops a second EventBus registration, which would throw. Both view models
     * come from the activity scope. Observers are attached before initData, and listeners are
     * attached afterwards.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            IssueViewToggleViewModel issueViewToggleViewModel = ViewModelProviders.of(activity).get(IssueViewToggleViewModel.class);
            FragmentActivity activity2 = getActivity();
            if (activity2 != null) {
                this.mainIndexIssueChartViewModel = ViewModelProviders.of(activity2).get(MainIndexIssueChartViewModel.class);
                observerViewData();
                this.mainIndexIssueChartViewModel.initData();
                initEvent();
                initRefreshView();
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * On a cache hit the stored view is returned. On a miss with no root view it returns null and
     * caches nothing. Otherwise it caches the findViewById result. A null result is stored too,
     * but it counts as a miss and is looked up again next time. Callers cast and use the result
     * directly, so they must only call this while the view exists.
     */
    public View findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Empties the map but keeps it, so later lookups refill the same instance.
     */
    public void clearParams() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
