/*
 * Screen for choosing a team member for an issue, in a mode set by the type_assign_member extra.
 * onCreate attaches a TeamMemberSelectBinder to the content frame, observes MemberManager's member
 * data to fill datas and the binder, starts a member fetch, and re-filters datas on each search
 * text change. In types 2 and 3 a tap returns the member at once and posts it on EventBus. In type
 * 1 a finish menu item sends an assign request for the member the binder reports and returns its
 * avatar, id and name. Views are fetched through findCachedView, which memoizes findViewById by
 * id.
 */
package prof.wang.activity;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lwkandroid.widget.indexbar.IndexBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

import prof.wang.ResourceIds;
import prof.wang.adapter.SelectMemberAdapter;
import prof.wang.api.PWHttpEngine;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.base.data.BaseData;
import prof.wang.core.base.data.SimpleReturnData;
import prof.wang.core.components.SearchView;
import prof.wang.dialog.LoadDialog;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.utils.DialogUtil;
import prof.wang.data.TeamMemberData;
import prof.wang.holders.TeamMemberHolder;
import prof.wang.issue2.MemberManager;

/**
 * 选择成员页面
 * 此页面用来分配issue。
 */
public final class SelectMemberActivity extends ToolbarActivity {
    /**
     * When true, tapping a member returns it immediately; onCreate sets it only for page types 2
     * and 3.
     */
    private boolean handleClick;
    /**
     * Decides whether onCreateOptionsMenu inflates the finish action; onCreate sets it only for
     * page type 1.
     */
    private boolean completeShow;
    /**
     * Mode from the type_assign_member extra, defaulting to 1; it is also handed to the binder.
     */
    private int pageType = 1;
    /**
     * Full member list from the latest observed emission; every search filters this list, not what
     * the binder currently shows.
     */
    private java.util.List<prof.wang.data.TeamMemberData> datas = new ArrayList<>();
    /**
     * Overwritten from the issue_id extra in onCreate, which can yield null, so the menu handler
     * falls back to an empty string.
     */
    private java.lang.String issueId = "";
    private prof.wang.views.TeamMemberSelectBinder binder;
    /**
     * Id-to-view map, created on first use by findCachedView.
     */
    private java.util.HashMap viewCache;

    static {
        new Companion(null);
    }

    @org.jetbrains.annotations.NotNull()
    public final java.util.List<prof.wang.data.TeamMemberData> getDatas() {
        return datas;
    }

    /**
     * Replaces the reference, so later searches filter the new list.
     */
    public final void setDatas(@org.jetbrains.annotations.NotNull()
    java.util.List<prof.wang.data.TeamMemberData> p0) {
        datas = p0;
    }

    public final boolean getHandleClick() {
        return handleClick;
    }

    @org.jetbrains.annotations.Nullable()
    public final prof.wang.views.TeamMemberSelectBinder getBinder() {
        return binder;
    }

    @java.lang.Override()
    protected void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wangjiao.prof.wang.R.layout.pw_activity_select_member);
        // Passed to the binder together with pageType.
        String assignAccountId = getIntent().getStringExtra("assignAccountId");
        issueId = getIntent().getStringExtra("issue_id");
        pageType = getIntent().getIntExtra("type_assign_member", 1);
        int type = pageType;
        // Type 1 shows the finish menu and ignores taps; types 2 and 3 return on tap with no menu;
        // any other value keeps both flags false and leaves the title unset.
        if (type != 1) {
            if (type == 2 || type == 3) {
                setTitle(getString(com.wangjiao.prof.wang.R.string.pw_issue_detail_select_handler));
                completeShow = false;
                handleClick = true;
            }
        } else {
            setTitle(getString(com.wangjiao.prof.wang.R.string.pw_issue_detail_handler));
            completeShow = true;
            handleClick = false;
        }
        setDividersVisible(false);
        // 点击成员时直接返回所选成员
        binder = new prof.wang.views.TeamMemberSelectBinder(this, assignAccountId, pageType, member -> {
            if (getHandleClick()) {
                Intent intent = new Intent();
                intent.putExtra("extra_select_member", member);
                setResult(-1, intent);
                EventBus.getDefault().post(new TeamMemberHolder(member));
                finish();
            }
            return Unit.INSTANCE;
        });
        prof.wang.views.TeamMemberSelectBinder contentBinder = binder;
        if (contentBinder != null) {
            // The binder is attached to the frame before any data arrives; the observer below
            // fills it later.
            FrameLayout contentLayout = (FrameLayout) findCachedView(ResourceIds.pw_select_member_content_fl);
            contentBinder.attachTo(contentLayout);
        }
        prof.wang.views.TeamMemberSelectBinder listBinder = binder;
        if (listBinder != null) {
            listBinder.setRefreshEnabled(false);
        }
        // EmptyAction is the callback here, so no request is cancelled through this dialog, unlike
        // the assign dialog, which cancels assignRequest.
        LoadDialog loadDialog = DialogUtil.DialogHelper.createDialogCancelByBack(this, EmptyAction.INSTANCE);
        // Observed with the activity as owner; each emission replaces datas, gives the list to the
        // binder and binds the index bar with its indicator text view again.
        MemberManager.INSTANCE.getMemberDatas(null, null).observe(this, (List<TeamMemberData> members) -> {
            setDatas(members);
            prof.wang.views.TeamMemberSelectBinder dataBinder = getBinder();
            if (dataBinder != null) {
                dataBinder.setData(members);
            }
            prof.wang.views.TeamMemberSelectBinder indexBinder = getBinder();
            if (indexBinder != null) {
                IndexBar indexBar = (IndexBar) findCachedView(ResourceIds.pw_select_member_ib);
                TextView indicator = (TextView) findCachedView(ResourceIds.pw_select_member_indicate_tv);
                indexBinder.setIndexBar(indexBar, indicator);
            }
        });
        // The handler only closes the dialog and reports a failing code; datas changes only
        // through the observer above.
        MemberManager.INSTANCE.fetchAllMember(new MemberListResponseHandler(loadDialog));
        ((SearchView) findCachedView(ResourceIds.pw_issue_assign_search_sv)).setSearchTextListener((key, searching) -> {
            prof.wang.views.TeamMemberSelectBinder modeBinder = getBinder();
            // Entering search calls showSearchEmptyState; leaving it calls getMUserHeader and
            // discards the result.
            if (searching) {
                if (modeBinder != null) {
                    modeBinder.showSearchEmptyState();
                }
            } else if (modeBinder != null) {
                modeBinder.getMUserHeader();
            }
            prof.wang.views.TeamMemberSelectBinder adapterBinder = getBinder();
            if (adapterBinder != null) {
                Object adapter = adapterBinder.getAdapter();
                // Check boxes are hidden during a search and shown after it, but only when the
                // adapter is a SelectMemberAdapter.
                if (adapter instanceof SelectMemberAdapter) {
                    ((SelectMemberAdapter) adapter).setShowCheckBox(!searching);
                }
            }
            IndexBar indexBar = (IndexBar) findCachedView(ResourceIds.pw_select_member_ib);
            // 8 and 0 are View.GONE and View.VISIBLE, so the index bar is hidden while searching.
            indexBar.setVisibility(searching ? 8 : 0);
            prof.wang.views.TeamMemberSelectBinder resultBinder = getBinder();
            if (resultBinder != null) {
                // 搜索时只保留名字包含关键字的成员，关键字为空时不显示任何成员
                Collection<TeamMemberData> filtered = new ArrayList<>();
                // Matching is a case-sensitive substring test (ignoreCase false): with key "an",
                // "Dan" stays and "ANN" is dropped, and a member with a null name is dropped. When
                // not searching, every member is kept, so the full datas list comes back.
                for (TeamMemberData member : getDatas()) {
                    boolean keep = true;
                    if (searching) {
                        String name = member.getName();
                        if (name == null
                                || !StringsKt.contains(name, key, false)
                                || key.length() <= 0) {
                            keep = false;
                        }
                    }
                    if (keep) {
                        filtered.add(member);
                    }
                }
                // toMutableList builds a new list, so the binder does not receive datas itself.
                resultBinder.restoreSelection(CollectionsKt.toMutableList(filtered));
            }
            return Unit.INSTANCE;
        });
    }

    @java.lang.Override()
    public boolean onCreateOptionsMenu(@org.jetbrains.annotations.Nullable()
    android.view.Menu menu) {
        // The menu is inflated only in type 1; super is called in every case.
        if (completeShow) {
            getMenuInflater().inflate(com.wangjiao.prof.wang.R.menu.pw_menu_action_finish, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @java.lang.Override()
    public boolean onOptionsItemSelected(@org.jetbrains.annotations.Nullable()
    android.view.MenuItem item) {
        // Only the finish item starts the assign request; any other item goes straight to super.
        if (item != null && item.getItemId() == com.wangjiao.prof.wang.R.id.pw_menu_action_finish) {
            prof.wang.views.TeamMemberSelectBinder selectBinder = binder;
            TeamMemberData member;
            if (selectBinder != null) {
                // getPageSize supplies the member to assign; with no binder the member stays null
                // and the request is sent with an empty account id.
                member = selectBinder.getPageSize();
            } else {
                member = null;
            }
            // Backing out of this dialog cancels the request stored under assignRequest, the same
            // key given to putRequest below.
            LoadDialog loadDialog = DialogUtil.DialogHelper.createDialogCancelByBack(this, () -> {
                cancelRequest("assignRequest");
                return Unit.INSTANCE;
            });
            String issue = issueId;
            String accountId = "";
            if (issue == null) {
                issue = "";
            }
            if (member != null) {
                String id = member.getId();
                if (id != null) {
                    accountId = id;
                }
            }
            // Final copy, so the anonymous listener can read the chosen member.
            final TeamMemberData selected = member;
            // The handle returned by executeAsync is registered under assignRequest, which lets
            // the dialog's callback cancel it.
            putRequest("assignRequest", PWHttpEngine.INSTANCE.issueAssign(issue, accountId).executeAsync(new HttpEngine.DataListener<BaseData>() {
                @Override
                public void onData(int status, BaseData data) {
                    // Cast to SimpleReturnData, the class passed to executeAsync; the dialog is
                    // closed before the code is checked, so it closes on failure too.
                    BaseData result = (SimpleReturnData) data;
                    loadDialog.dismissDialog(false);
                    if (result.getCode() == 200) {
                        Intent intent = new Intent();
                        TeamMemberData.Tags tags;
                        String pwAvatar;
                        // Each extra falls back to an empty string when the member or the field is
                        // null, so the caller gets non-null avatar, assignAccountId and memberName
                        // values.
                        if (selected == null || (tags = selected.getTags()) == null || (pwAvatar = tags.getPwAvatar()) == null) {
                            pwAvatar = "";
                        }
                        intent.putExtra("avatar", pwAvatar);
                        String memberId;
                        if (selected == null || (memberId = selected.getId()) == null) {
                            memberId = "";
                        }
                        intent.putExtra("assignAccountId", memberId);
                        String name;
                        if (selected == null || (name = selected.getName()) == null) {
                            name = "";
                        }
                        intent.putExtra("memberName", name);
                        setResult(-1, intent);
                        finish();
                    } else {
                        // On a code other than 200 the screen stays open and only a toast is
                        // shown.
                        DialogUtil.Companion.showToast(result.getErrorMsg());
                    }
                }
            }, Reflection.getOrCreateKotlinClass(SimpleReturnData.class), -1));
        }
        // super runs even after the finish item is handled, and its result is what is returned.
        return super.onOptionsItemSelected(item);
    }

    public SelectMemberActivity() {
        super();
    }

    @androidx.annotation.Nullable()
    @java.lang.Override()
    public android.view.View findCachedView(int paramInt) {
        if (viewCache == null) {
            viewCache = new java.util.HashMap();
        }
        android.view.View view = (android.view.View) viewCache.get(paramInt);
        if (view == null) {
            view = findViewById(paramInt);
            viewCache.put(paramInt, view);
        }
        return view;
    }

    /**
     * Has no members; the static initializer creates one instance and keeps no reference to it.
     */
    public static final class Companion {

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
