/*
 * Runs the app's home screen: a view pager of fragments from MainFragmentPagerAdapter, linked to a
 * TabLayout and built only once storage permission is granted. On creation and on each new intent
 * it routes push-notification extras and a link Uri held by PWAccountManager. When the target
 * belongs to another team it switches team first, then opens an issue detail, a web page or a
 * message, or selects the first page. Pending calls are stored under the keys "switchTeam" and
 * "issueDetail" with putRequest so the back-cancel of each loading dialog can abort them through
 * cancelRequest.
 */
package prof.wang.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.google.android.material.tabs.TabLayout;
import com.wangjiao.prof.wang.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import prof.wang.AppConfig;
import prof.wang.PWApplication;
import prof.wang.ResourceIds;
import prof.wang.account.PWAccountManager;
import prof.wang.adapter.MainFragmentPagerAdapter;
import prof.wang.analytics.CalendarEvent;
import prof.wang.analytics.DocumentEvent;
import prof.wang.analytics.IssueEvent;
import prof.wang.analytics.MineEvent;
import prof.wang.analytics.TeamEvent;
import prof.wang.analytics.ZhugeEvent;
import prof.wang.api.PWHttpEngine;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.base.data.BaseData;
import prof.wang.dialog.LoadDialog;
import prof.wang.core.extra.CoroutineExtKt;
import prof.wang.fragment.BaseFragment;
import prof.wang.logging.Logger;
import prof.wang.base.utils.JsonUtils;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.e.o.request.StateCallback;
import prof.wang.utils.DialogUtil;
import prof.wang.utils.Utils;
import prof.wang.data.AppVersionData;
import prof.wang.data.IssueDetailData;
import prof.wang.data.TeamData;
import prof.wang.data.TeamMemberListData;
import prof.wang.eventbus.ChangeTeamRefreshDataEvent;
import prof.wang.eventbus.IssueListRefreshEvent;
import prof.wang.eventbus.MainCreatedEvent;
import prof.wang.fragments.BaseSwitchFragment;
import prof.wang.issue2.CheckVersionManager;
import prof.wang.issue2.MemberManager;
import prof.wang.popup.DropMenuPopBase;
import prof.wang.util.ViewUtils;
import com.lanvalor.shareLib.view.CustomViewPager;

/**
 * function :首页
 */
public final class MainActivity extends ToolbarActivity {

    /**
     * Log tag, set to the simple class name in the constructor; inner classes reach it through
     * getTagFor.
     */
    private final String TAG;

    /**
     * Created in setUpView, so it stays null until setUpView has run after the storage permission
     * check.
     */
    private MainFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Main-thread handler whose message 0 ends the double-back-press window that exit() opens.
     */
    private Handler handler;
    /**
     * True only during the two seconds after a first back press; a second press while it is true
     * finishes the activity.
     */
    private boolean isExit;
    /**
     * Lazily created map from view id to view, filled by findCachedView.
     */
    private HashMap viewCache;

    static {
        new Companion(null);
    }

    /**
     * The handler callback returns true only for message 0, so any other message falls through to
     * Handler's default handling.
     */
    public MainActivity() {
        TAG = MainActivity.class.getSimpleName();
        // Handler(Callback) binds to the looper of the constructing thread, which for an activity
        // is the main thread, so the delayed reset runs on the UI thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    isExit = false;
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Acts only when the intent's "type" extra is "notification". It reads the push payload JSON
     * from "cn.jpush.android.EXTRA" and the display text from "cn.jpush.android.ALERT". If the
     * payload's teamId is empty or equals the cached team's id, it routes at once. Otherwise it
     * switches team first, and TeamSwitchResult routes the same payload after the switch succeeds.
     */
    private void dealWithNotification(Intent data, boolean isNewIntent) {
        if (data != null && "notification".equals(data.getStringExtra("type"))) {
            Bundle bundle = data.getExtras();
            String extra = null;
            String alert = null;
            if (bundle != null) {
                extra = bundle.getString("cn.jpush.android.EXTRA");
                alert = bundle.getString("cn.jpush.android.ALERT");
            }
            // A payload that isJsonObject rejects is ignored, so the intent has no effect.
            if (JsonUtils.companion.isJsonObject(extra)) {
                try {
                    final JSONObject object = new JSONObject(extra);
                    String teamId = object.optString("teamId");
                    TeamData curTeam = PWAccountManager.INSTANCE.getTeamDataFromCache();
                    String curTeamId = curTeam != null ? curTeam.getId() : null;
                    // Example: teamId "" or teamId "t1" with cached team "t1" routes now; teamId
                    // "t2" with cached team "t1" goes through switchTeam below.
                    if (TextUtils.isEmpty(teamId) || Intrinsics.areEqual(teamId, curTeamId)) {
                        dealWithNotification(alert, object);
                        return;
                    }

                    // Run when the user backs out of the loading dialog; it cancels whatever call
                    // is stored under "switchTeam".
                    class TeamSwitchCancel extends Lambda implements Function0 {

                        TeamSwitchCancel() {
                            super(0);
                        }

                        @Override
                        public Unit invoke() {
                            cancelTeamSwitch();
                            return Unit.INSTANCE;
                        }

                        public final void cancelTeamSwitch() {
                            cancelRequest("switchTeam");
                        }
                    }
                    // the third argument is left to its default value (mask 4)
                    LoadDialog loadDialog = DialogUtil.DialogHelper.createDialogCancelByBack$default(
                            DialogUtil.Companion, this, new TeamSwitchCancel(), null, 4, null);
                    // Carries the dialog, alert text and payload so the result callback can close
                    // the dialog and replay the routing.
                    TeamSwitchResult function = new TeamSwitchResult(loadDialog, alert, object);
                    // The returned StateCallback is stored under "switchTeam" so the dialog's
                    // cancel action can find and cancel it.
                    StateCallback callback = PWAccountManager.INSTANCE.switchTeam(teamId, function);
                    putRequest("switchTeam", callback);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }


    /**
     * Picks an action from the payload's "msgType". Issue events show the first page, refresh the
     * issue list and may open an issue. "recommendation" and "system_message" open another screen.
     * Any other type just selects the first page.
     */
    private void dealWithNotification(String alert, JSONObject object) {
        String msgType = object.optString("msgType");
        if (msgType == null) {
            CustomViewPager pw_main_content_cvp = (CustomViewPager) this.findCachedView(ResourceIds.pw_main_content_cvp);
            Intrinsics.checkExpressionValueIsNotNull(pw_main_content_cvp, "pw_main_content_cvp");
            pw_main_content_cvp.setCurrentItem(0);
            return;
        }
        CustomViewPager pw_main_content_cvp;
        switch (msgType) {
            // Select the first page and post IssueListRefreshEvent so the list reloads. Then, if
            // the payload names an entity, fetch and open that issue through gotoIssueDetail.
            case "issue_add":
            case "issue_recovered":
            case "issue_recoveredByAccount":
            case "issue_assignedToYouByAccount":
                pw_main_content_cvp = (CustomViewPager) this.findCachedView(ResourceIds.pw_main_content_cvp);
                Intrinsics.checkExpressionValueIsNotNull(pw_main_content_cvp, "pw_main_content_cvp");
                pw_main_content_cvp.setCurrentItem(0);
                EventBus.getDefault().post(new IssueListRefreshEvent());
                if (object.has("entityId")) {
                    String entity = object.optString("entityId");
                    Intrinsics.checkExpressionValueIsNotNull(entity, "entity");
                    this.gotoIssueDetail(entity);
                }
                break;
            // Opens the web view with the alert text as title; missing fields arrive as empty
            // strings from optString.
            case "recommendation":
                String entityId = object.optString("entityId");
                String summary = object.optString("summary");
                String url = object.optString("url");
                entityId = entityId == null ? "" : entityId;
                summary = summary == null ? "" : summary;
                url = url == null ? "" : url;
                Intent webView = new Intent(this, PWWebViewActivity.class);
                webView.putExtra("title", alert);
                webView.putExtra("params_id", entityId);
                webView.putExtra("params_summary", summary);
                webView.putExtra("load_type", 0);
                webView.putExtra("url", url);
                webView.putExtra("enable_func_menu", 3);
                this.startActivity(webView);
                break;
            // Log events carry the issue id under "issueId" rather than "entityId".
            case "issue_log_at":
            case "issue_log_add":
                if (object.has("issueId")) {
                    String issueId = object.optString("issueId");
                    Intrinsics.checkExpressionValueIsNotNull(issueId, "issueId");
                    this.gotoIssueDetail(issueId);
                }
                break;
            // The page switch and refresh are queued with View.post, so they run on a later pass
            // of the main thread's queue instead of inside the current call.
            case "issue_engine_count":
                pw_main_content_cvp = (CustomViewPager) this.findCachedView(ResourceIds.pw_main_content_cvp);
                Runnable run = new Runnable() {
                    @Override
                    public final void run() {
                        CustomViewPager pw_main_content_cvp1 = (CustomViewPager) findCachedView(ResourceIds.pw_main_content_cvp);
                        Intrinsics.checkExpressionValueIsNotNull(pw_main_content_cvp1, "pw_main_content_cvp");
                        pw_main_content_cvp1.setCurrentItem(0);
                        EventBus.getDefault().post(new IssueListRefreshEvent());
                    }
                };
                pw_main_content_cvp.post(run);
                break;
            // Same deferred first-page switch and list refresh as issue_engine_count.
            case "issue_engine_finish":
                pw_main_content_cvp = (CustomViewPager) this.findCachedView(ResourceIds.pw_main_content_cvp);
                run = new Runnable() {
                    @Override
                    public final void run() {
                        CustomViewPager pw_main_content_cvp1 = (CustomViewPager) findCachedView(ResourceIds.pw_main_content_cvp);
                        Intrinsics.checkExpressionValueIsNotNull(pw_main_content_cvp1, "pw_main_content_cvp");
                        pw_main_content_cvp1.setCurrentItem(0);
                        EventBus.getDefault().post(new IssueListRefreshEvent());
                    }
                };
                pw_main_content_cvp.post(run);
                break;
            // A payload with "entityId" opens the message detail screen. Otherwise a "uri" opens
            // the web view. With neither key nothing happens.
            case "system_message":
                if (object.has("entityId")) {
                    String eId = object.optString("entityId");
                    Intent webView1 = new Intent(this, PersonalMyMessageDetailActivity.class);
                    webView1.putExtra("messageId", eId);
                    this.startActivity(webView1);
                } else if (object.has("uri")) {
                    String uri = object.optString("uri");
                    Intent webView1 = new Intent(this, PWWebViewActivity.class);
                    webView1.putExtra("load_type", 0);
                    webView1.putExtra("url", uri);
                    webView1.putExtra("title", alert);
                    this.startActivity(webView1);
                }
                break;
            // Unknown message types only bring the first page to the front.
            default:
                CustomViewPager pw_main_content_cvp2 = (CustomViewPager) this.findCachedView(ResourceIds.pw_main_content_cvp);
                Intrinsics.checkExpressionValueIsNotNull(pw_main_content_cvp2, "pw_main_content_cvp");
                pw_main_content_cvp2.setCurrentItem(0);
        }
    }

    /**
     * Static accessors that let the inner callback classes reach private members of a given
     * activity instance.
     */
    public static final String getTagFor(MainActivity manager) {
        return manager.TAG;
    }

    public static final void gotoIssueDetailFor(MainActivity manager, String issueId) {
        manager.gotoIssueDetail(issueId);
    }

    public static final void titleAlertFor(MainActivity manager, String alert, JSONObject json) {
        manager.dealWithNotification(alert, json);
    }


    public static final void setExitFlag(MainActivity manager, boolean flag) {
        manager.isExit = flag;
    }

    /**
     * Shows a loading dialog that cancels the call on back, then fetches the issue detail
     * asynchronously. On code 200 it opens IssueDetailActivity for result; otherwise it toasts the
     * server's error message. The call is stored under "issueDetail" so the dialog's cancel can
     * abort it.
     */
    private void gotoIssueDetail(String issueId) {
        // Back-cancel of the loading dialog; it cancels the call stored under "issueDetail".
        class IssueDetailCancel extends Lambda implements Function0 {

            public IssueDetailCancel() {
                super(0);
            }

            @Override
            public Unit invoke() {
                cancelIssueDetail();
                return Unit.INSTANCE;
            }

            public final void cancelIssueDetail() {
                cancelRequest("issueDetail");
            }
        }

        LoadDialog loadDialog = DialogUtil.DialogHelper.createDialogCancelByBack$default(
                DialogUtil.Companion, this, new IssueDetailCancel(), null, 4, null);
        // The listener receives the parsed IssueDetailData through the BaseData-typed onData.
        StateCallback callback = PWHttpEngine.INSTANCE.getIssueDetail(issueId).executeAsync(new HttpEngine.DataListener() {
            @Override
            public void onData(int param, Object data) {
                handleResponse(param, (BaseData) data);
            }

            public void handleResponse(int requestCode, BaseData baseData) {
                Intrinsics.checkParameterIsNotNull(baseData, "data");
                IssueDetailData issueDetailData = (IssueDetailData) baseData;
                // the first argument is left to its default value (mask 1)
                LoadDialog.dismissDialog$default(loadDialog, false, 1, null);
                if (issueDetailData.getCode() == 200) {
                    Intent intent = new Intent(MainActivity.this,
                            IssueDetailActivity.class);
                    intent.putExtra("issue_data", issueDetailData.getIssueItemData());
                    // The result of this request (code 2006) comes back to onActivityResult, which
                    // forwards it to the fragment on the current page.
                    MainActivity.this.startActivityForResult(intent, 2006);
                } else {
                    DialogUtil.Companion.showToast(issueDetailData.getErrorMsg());
                }
            }
        }, Reflection.getOrCreateKotlinClass(IssueDetailData.class), 0xffffffff);
        putRequest("issueDetail", callback);
    }

    /**
     * Handles a link Uri that PWAccountManager holds. Only rtype "issue_list" and "issue_detail"
     * act: both show the first page, then need a "teamid" query parameter. If it differs from the
     * cached team, the team is switched before opening the optional "issueid". Otherwise the issue
     * opens directly.
     */
    private void dealWithOutOpen() {
        Uri uri = PWAccountManager.INSTANCE.getUri();
        if (uri != null) {
            String rType = uri.getQueryParameter("rtype");
            if (rType != null) {
                switch (rType) {
                    case "issue_list":
                    case "issue_detail":
                        CustomViewPager pw_main_content_cvp = (CustomViewPager) this.findCachedView(ResourceIds.pw_main_content_cvp);
                        Intrinsics.checkExpressionValueIsNotNull(pw_main_content_cvp, "pw_main_content_cvp");
                        // Only switches pages when the first page is not already showing.
                        if (pw_main_content_cvp.getCurrentItem() != 0) {
                            CustomViewPager pw_main_content_cvp1 = (CustomViewPager) this.findCachedView(ResourceIds.pw_main_content_cvp);
                            Intrinsics.checkExpressionValueIsNotNull(pw_main_content_cvp1, "pw_main_content_cvp");
                            pw_main_content_cvp1.setCurrentItem(0);
                        }
                        String teamId = uri.getQueryParameter("teamid");
                        String issueId = uri.getQueryParameter("issueid");
                        // Example: a link without teamid toasts "data not available" and returns
                        // at once.
                        if (TextUtils.isEmpty(teamId)) {
                            String message = getString(R.string.pw_issue_data_no_get);
                            Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.pw_issue_data_no_get)");
                            DialogUtil.Companion.showToast(message);
                            return;
                        }
                        TeamData data = PWAccountManager.INSTANCE.getTeamDataFromCache();
                        // Example: teamid "A" while the cached team is "B" switches to A first;
                        // teamid "A" with cached team "A" opens issueid directly, or does nothing
                        // when issueid is empty.
                        if (!Intrinsics.areEqual(teamId, data != null ? data.getId() : null)) {
                            // Back-cancel for the link-driven team switch; it cancels the call
                            // stored under "switchTeam".
                            class TeamSwitchCancelRoute extends Lambda implements Function0 {

                                public TeamSwitchCancelRoute() {
                                    super(0);
                                }

                                @Override
                                public Unit invoke() {
                                    cancelTeamSwitch();
                                    return Unit.INSTANCE;
                                }

                                public final void cancelTeamSwitch() {
                                    cancelRequest("switchTeam");
                                }
                            }
                            LoadDialog loadDialog = DialogUtil.DialogHelper.createDialogCancelByBack$default(
                                    DialogUtil.Companion, this, new TeamSwitchCancelRoute(), null, 4, null);
                            // Receives (success, message) from switchTeam. On success it opens the
                            // linked issue if one was given. On failure it shows the fixed
                            // no-permission string, not the server message.
                            Function2 function = new Function2() {

                                @Override
                                public Unit invoke(Object success, Object message) {
                                    onSwitchTeamResult((boolean) success, (String) message);
                                    return Unit.INSTANCE;
                                }

                                public void onSwitchTeamResult(boolean success, String message) {
                                    Intrinsics.checkParameterIsNotNull(message, "message");
                                    LoadDialog.dismissDialog$default(loadDialog, false, 1, null);
                                    if (success) {
                                        if (!TextUtils.isEmpty(issueId)) {
                                            MainActivity.gotoIssueDetailFor(MainActivity.this, issueId);
                                        }
                                    } else {
                                        DialogUtil.DialogHelper dialogHelper = DialogUtil.Companion;
                                        String message2 = getString(R.string.pw_issue_look_no_power);
                                        Intrinsics.checkExpressionValueIsNotNull(message2, "getString(R.string.pw_issue_look_no_power)");
                                        dialogHelper.showToast(message2);
                                    }
                                }
                            };
                            StateCallback callback = PWAccountManager.INSTANCE.switchTeam(teamId, function);
                            putRequest("switchTeam", callback);
                        } else if (!TextUtils.isEmpty(issueId)) {
                            gotoIssueDetail(issueId);
                        }
                        break;
                }
            }
        }

        // Clears the stored Uri once it has been handled, so the next call sees null unless a new
        // link has been stored.
        PWAccountManager.INSTANCE.setUri(null);
    }


    /**
     * Two-step exit. The first back press shows a tip, sets isExit and schedules message 0 in 2000
     * ms to clear it; a press while isExit is true finishes. Example: presses at 0 s and 1.5 s
     * finish the activity. Presses at 0 s and 2.5 s show the tip again, because the handler
     * already reset the flag.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            DialogUtil.Companion.showDefaultTip(R.string.pw_exit_with_twice_clicking_back_btn);
            handler.sendEmptyMessageDelayed(0, 2000L);
        } else {
            finish();
        }
    }

    /**
     * Walks every adapter position and calls initSwitchView on each page that is a
     * BaseSwitchFragment. onChangeTeamRefreshDataEvent runs it after a team change.
     */
    private void setUpAllName() {
        Integer size = fragmentPagerAdapter != null ? fragmentPagerAdapter.getCount() : null;
        if (size == null) {
            throw null;
        } else {
            // The loop bound comes from the adapter count, so pages are found by position through
            // findSwitcherFragment rather than held in a list.
            for (int i = 0; i < size; i++) {
                Fragment switchFragment = ViewUtils.Companion.findSwitcherFragment(this, R.id.pw_main_content_cvp, i);
                if (switchFragment instanceof BaseSwitchFragment) {
                    ((BaseSwitchFragment) switchFragment).initSwitchView();
                }
            }
        }

    }


    /**
     * Builds the screen, either from onCreate when permission is already held or from
     * onRequestPermissionsResult once it is granted. In order: inflate the layout, hide the action
     * bar, attach the adapter, add tab-analytics tracking, bind the TabLayout, set tab titles,
     * disable swiping and start the version check.
     */
    private void setUpView() {
        setContentView(R.layout.pw_activity_main);
        setActionBarShown(false);
        FragmentManager manager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(manager, "supportFragmentManager");
        fragmentPagerAdapter = new MainFragmentPagerAdapter(manager, this);
        CustomViewPager pw_main_content_cvp = (CustomViewPager) this.findCachedView(ResourceIds.pw_main_content_cvp);
        Intrinsics.checkExpressionValueIsNotNull(pw_main_content_cvp, "pw_main_content_cvp");
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        pw_main_content_cvp.setOffscreenPageLimit(5);
        CustomViewPager pw_main_content_cvp1 = (CustomViewPager) this.findCachedView(ResourceIds.pw_main_content_cvp);
        Intrinsics.checkExpressionValueIsNotNull(pw_main_content_cvp1, "pw_main_content_cvp");
        pw_main_content_cvp1.setAdapter(fragmentPagerAdapter);

        ((CustomViewPager) this.findCachedView(ResourceIds.pw_main_content_cvp)).addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int primaryItemPosition, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    // Positions 0 to 4 each build their own analytics event and track it. Any
                    // other position returns without tracking anything.
                    @Override
                    public void onPageSelected(int positionIndex) {
                        ZhugeEvent zhugeEvent;
                        switch (positionIndex) {
                            case 0:
                                IssueEvent issueEvent = new IssueEvent();
                                zhugeEvent = issueEvent;
                                issueEvent.clickBottomTab();
                                issueEvent.withTargetIssue();
                                break;
                            case 1:
                                CalendarEvent calendarEvent = new CalendarEvent();
                                zhugeEvent = calendarEvent;
                                calendarEvent.clickBottomTab();
                                calendarEvent.withCalendarTarget();
                                break;
                            case 2:
                                DocumentEvent documentEvent = new DocumentEvent();
                                zhugeEvent = documentEvent;
                                documentEvent.withDocumentTarget();
                                documentEvent.clickBottomTab();
                                break;
                            case 3:
                                TeamEvent teamEvent = new TeamEvent();
                                zhugeEvent = teamEvent;
                                teamEvent.withTeamTarget();
                                teamEvent.clickBottomTab();
                                break;
                            case 4:
                                MineEvent mineEvent = new MineEvent();
                                zhugeEvent = mineEvent;
                                mineEvent.withMineTarget();
                                mineEvent.clickBottomTab();
                                break;
                            default:
                                return;
                        }

                        zhugeEvent.trackEvent();
                    }
                });
        ((TabLayout) this.findCachedView(ResourceIds.pw_main_leader_tl)).setupWithViewPager((CustomViewPager) this.findCachedView(ResourceIds.pw_main_content_cvp));
        TabLayout pw_main_leader_tl = (TabLayout) this.findCachedView(ResourceIds.pw_main_leader_tl);
        Intrinsics.checkExpressionValueIsNotNull(pw_main_leader_tl, "pw_main_leader_tl");
        int count = pw_main_leader_tl.getTabCount();
        for (int i = 0; i < count; ++i) {
            TabLayout.Tab tab = ((TabLayout) this.findCachedView(ResourceIds.pw_main_leader_tl)).getTabAt(i);
            if (tab != null) {
                MainFragmentPagerAdapter adapter = fragmentPagerAdapter;
                if (adapter == null) {
                    throw null;
                }
                tab.setText(adapter.getPageTitle(i));
            }
        }

        CustomViewPager pw_main_content_cvp2 = (CustomViewPager) this.findCachedView(ResourceIds.pw_main_content_cvp);
        // With horizontal swiping off, pages change only through tab taps or setCurrentItem calls.
        pw_main_content_cvp2.setHorizontalScrollEnable(false);
        final CheckVersionManager versionManager = new CheckVersionManager(this);
        // VersionCheckResult receives the check result and decides whether to show the update
        // dialog.
        Function2 checkResult = new VersionCheckResult(this, versionManager);
        versionManager.checkVersion(checkResult);


    }

    /**
     * Looks the id up in viewCache first and calls findViewById only on a miss. A null result is
     * stored too, and reading it back gives null again, so a later call retries findViewById. This
     * way a lookup made before setContentView does not stick.
     */
    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }


    /**
     * Forwards every result to the fragment on the current page, so pages receive results of
     * screens started through the activity, such as the issue detail opened with request code
     * 2006.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ViewUtils.Companion companion = ViewUtils.Companion;
        CustomViewPager pw_main_content_cvp = (CustomViewPager) this.findCachedView(ResourceIds.pw_main_content_cvp);
        Intrinsics.checkExpressionValueIsNotNull(pw_main_content_cvp, "pw_main_content_cvp");
        Fragment fragment = companion.findSwitcherFragment(this, R.id.pw_main_content_cvp, pw_main_content_cvp.getCurrentItem());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Delivered on the main thread because setUpAllName touches fragment views.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onChangeTeamRefreshDataEvent(ChangeTeamRefreshDataEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        setUpAllName();
    }

    /**
     * Order matters. It registers with EventBus before anything can post to it, and requests
     * storage permission with request code 1001: setUpView runs now if already granted, or later
     * from the permission result. It then applies the push setting and announces creation with
     * MainCreatedEvent. Finally it routes the launch intent's notification and any stored link.
     */
    @Override
    @SuppressLint({"InlinedApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Utils.Companion companion = Utils.Companion;
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        if (companion.checkPermission(this, permissions, 1001)) {
            setUpView();
        }

        // Push delivery is resumed or stopped on every creation according to the saved push
        // switch.
        if (AppConfig.INSTANCE.getPushSwitchStatus(this)) {
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.stopPush(this);
        }

        EventBus.getDefault().post(new MainCreatedEvent());
        this.dealWithNotification(this.getIntent(), false);
        this.dealWithOutOpen();

    }


    /**
     * Unregisters from EventBus before super.onDestroy, then calls the application's onTerminate.
     */
    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        PWApplication.Companion.getInstance().onTerminate();
    }

    /**
     * Acts only on the release of the back key (action 1 is ACTION_UP, code 4 is KEYCODE_BACK). An
     * open drop-down popup is closed by broadcasting the dismiss action; otherwise exit() runs.
     * Every back release is consumed, and other keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (event.getAction() == 1 && keyCode == 4) {
            if (DropMenuPopBase.Companion.hasOpenPop()) {
                Intent intent = new Intent();
                intent.setAction("com.wangjiao.prof.wang.ACTION_DISMISS_POP");
                sendBroadcast(intent);
                return true;
            } else {
                exit();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Handles a relaunch of the running activity. A "loop_page" intent selects "page_index",
     * posted to the pager, and with "refresh" true it re-runs firstInit on that page's fragment. A
     * non-empty "token" extra logs in by token behind a cancellable dialog. Notification and link
     * routing then run as in onCreate.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        if (Intrinsics.areEqual("loop_page", intent != null ? intent.getStringExtra("type") : null)) {
            final int index = intent.getIntExtra("page_index", -1);
            // A missing page_index defaults to -1, which skips the page switch.
            if (index >= 0) {
                ((CustomViewPager) findCachedView(ResourceIds.pw_main_content_cvp)).post(new Runnable() {
                    @Override
                    public final void run() {
                        CustomViewPager customViewPager = (CustomViewPager) findCachedView(ResourceIds.pw_main_content_cvp);
                        Intrinsics.checkExpressionValueIsNotNull(customViewPager, "pw_main_content_cvp");
                        customViewPager.setCurrentItem(index);
                    }
                });
            }
            if (intent.getBooleanExtra("refresh", false)) {
                Fragment fragment = ViewUtils.Companion.findSwitcherFragment(this, R.id.pw_main_content_cvp, index);
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).firstInit();
                }

            }
        }

        String token = intent != null ? intent.getStringExtra("token") : null;
        // Only a non-null, non-empty token starts the token login.
        if (token != null && token.length() != 0) {
            // The cancel action is built before loginByToken returns its callback, so it reads the
            // callback through this shared holder, which is filled just after. A cancel before
            // then finds null and does nothing.
            final Ref.ObjectRef callbackRef = new Ref.ObjectRef();
            callbackRef.element = null;
            class TokenSwitchCancel extends Lambda implements Function0 {

                TokenSwitchCancel() {
                    super(0);
                }

                @Override
                public Unit invoke() {
                    onTokenSwitchCancel();
                    return Unit.INSTANCE;
                }

                public final void onTokenSwitchCancel() {
                    // Cancelling reports the stored callback as finished with true instead of
                    // going through cancelRequest.
                    StateCallback callback = (StateCallback) callbackRef.element;
                    if (callback != null) {
                        callback.onFinished(true);
                    }
                }
            }

            DialogUtil.DialogHelper dialogHelper = DialogUtil.Companion;
            LoadDialog loadDialog = DialogUtil.DialogHelper.createDialogCancelByBack$default(
                    dialogHelper, this, new TokenSwitchCancel(), null, 4, null);
            TokenSwitchResult function = new TokenSwitchResult(loadDialog);
            // TokenSwitchResult dismisses the dialog and either reloads team data or logs out.
            StateCallback callback = PWAccountManager.INSTANCE.loginByToken(this, token, function);
            callbackRef.element = callback;
        }

        this.dealWithNotification(intent, true);
        this.dealWithOutOpen();
        super.onNewIntent(intent);
    }

    /**
     * Only request 1001 is handled, and only the first result entry is checked; 0 is
     * PERMISSION_GRANTED. A grant builds the screen. An empty or denied result shows a message
     * dialog whose dismissal finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            if (grantResults.length != 0 && grantResults[0] == 0) {
                setUpView();
            } else {
                DialogUtil.Companion.showEasyMessage(this, R.string.pw_permission_reed_needed, new DialogInterface.OnDismissListener() {

                    @Override
                    public final void onDismiss(DialogInterface it) {
                        MainActivity.this.finish();
                    }
                });
            }
        }

    }

    /**
     * Handles the result of the version check. The update dialog is shown only when a new version
     * exists and its version string differs from what AppConfig.getVersionUpdate returns for this
     * activity. A null appVersion compares as null.
     */
    private static final class VersionCheckResult extends Lambda implements Function2 {

        final MainActivity activity;
        final CheckVersionManager versionManager;

        public VersionCheckResult(MainActivity activity, CheckVersionManager versionManager) {
            super(2);
            this.activity = activity;
            this.versionManager = versionManager;
        }

        @Override
        public Unit invoke(Object version, Object hasNew) {
            onVersionChecked((AppVersionData) version, (boolean) hasNew);
            return Unit.INSTANCE;
        }

        public final void onVersionChecked(AppVersionData appVersion, boolean hasNewVersion) {
            if (hasNewVersion && !Intrinsics.areEqual(appVersion != null ? appVersion.getVersion() : null,
                    AppConfig.INSTANCE.getVersionUpdate(activity))) {
                // The update dialog's boolean result is ignored here.
                versionManager.showUpdateDialog(new Function1() {

                    @Override
                    public Unit invoke(Object value) {
                        noOp((boolean) value);
                        return Unit.INSTANCE;
                    }

                    public void noOp(boolean value) {

                    }
                });
            }
        }
    }

    /**
     * Result of the notification-driven team switch. On success it replays the payload through
     * dealWithNotification(alert, json); the team now matches, so routing proceeds. On failure it
     * toasts the message from the switch.
     */
    public class TeamSwitchResult extends Lambda implements Function2 {

        final LoadDialog loadDialog;

        final String alert;

        final JSONObject json;

        public TeamSwitchResult(LoadDialog loadDialog, String alert, JSONObject json) {
            super(2);
            this.loadDialog = loadDialog;
            this.alert = alert;
            this.json = json;
        }

        @Override
        public Unit invoke(Object success, Object message) {
            onSwitchTeamResult((boolean) success, (String) message);
            return Unit.INSTANCE;
        }

        public final void onSwitchTeamResult(boolean success, String message) {
            Intrinsics.checkParameterIsNotNull(message, "message");
            // The dialog is closed before either outcome is handled.
            LoadDialog.dismissDialog$default(loadDialog, false, 1, null);
            if (success) {
                titleAlertFor(MainActivity.this, alert, json);
            } else {
                DialogUtil.DialogHelper dialogHelper = DialogUtil.Companion;
                dialogHelper.showToast(message);
            }

        }
    }

    /**
     * Result of the token login. On success loadAsync runs ChannelRefLoadResult, and then passes
     * its result to TeamMemberLoadResult. On failure it logs the error and logs the account out of
     * this activity.
     */
    private final class TokenSwitchResult extends Lambda implements Function1 {

        final LoadDialog loadDialog;

        private TokenSwitchResult(LoadDialog loadDialog) {
            super(1);
            this.loadDialog = loadDialog;
        }

        @Override
        public Object invoke(Object success) {
            onTokenSwitched((boolean) success);
            return Unit.INSTANCE;
        }

        public final void onTokenSwitched(boolean success) {
            LoadDialog.dismissDialog$default(loadDialog, false, 1, null);
            if (success) {
                CoroutineExtKt.then(CoroutineExtKt.loadAsync(MainActivity.this, new ChannelRefLoadResult()),
                        new TeamMemberLoadResult());
            } else {
                Logger.error(getTagFor(MainActivity.this), "switch token failed");
                PWAccountManager.INSTANCE.logout(MainActivity.this);
            }
        }

    }

    /**
     * Loading step after a token login: it fetches the Isps data, then returns the full member
     * list, which becomes the input of TeamMemberLoadResult.
     */
    private static final class ChannelRefLoadResult extends Lambda implements Function0 {

        public ChannelRefLoadResult() {
            super(0);
        }

        @Override
        public Object invoke() {
            PWAccountManager.INSTANCE.fetchIspsDataConst();
            return MemberManager.INSTANCE.fetchAllMemberSync();
        }
    }

    /**
     * Ignores the member list it receives and posts ChangeTeamRefreshDataEvent. This activity
     * receives that event and rebuilds each page's switch view through setUpAllName.
     */
    private static final class TeamMemberLoadResult extends Lambda implements Function1 {

        public TeamMemberLoadResult() {
            super(1);
        }

        @Override
        public Object invoke(Object members) {
            onMembersLoaded((TeamMemberListData) members);
            return Unit.INSTANCE;
        }

        public final void onMembersLoaded(TeamMemberListData members) {
            EventBus.getDefault().post(new ChangeTeamRefreshDataEvent());
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


}
