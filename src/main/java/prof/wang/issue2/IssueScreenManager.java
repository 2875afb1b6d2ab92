package prof.wang.issue2;

import android.app.Activity;
import android.view.View;

import java.util.Objects;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import prof.wang.account.PWAccountManager;
import prof.wang.AppConfig;
import prof.wang.core.components.CheckableTextView;
import prof.wang.data.ControlScreen;
import prof.wang.data.IssueLevel;
import prof.wang.data.IssueOriginFilter;
import prof.wang.data.IssueType;
import prof.wang.data.ListBtnData;
import prof.wang.data.TeamData;
import prof.wang.data.TeamMemberData;
import prof.wang.popup.IssueScreenPop;

/**
 * 工单筛选器管理
 */
@Metadata(d1 = {"\u0000j\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u000e\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\t\u0018\u00002\u00020\u0001B\u0019\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ$\u00100\u001a\u0002012\u0006\u00102\u001a\u0002032\u0006\u00104\u001a\u0002052\f\u00106\u001a\b\u0012\u0004\u0012\u00020107J\u0010\u0010\u0012\u001a\u00020\u00112\u0006\u00108\u001a\u00020&H\u0002J\u0010\u0010\u001d\u001a\u00020\u000b2\u0006\u00109\u001a\u00020&H\u0002J\u0014\u0010:\u001a\u0004\u0018\u00010\u000b2\b\u0010;\u001a\u0004\u0018\u00010)H\u0002J\u0014\u0010<\u001a\u0004\u0018\u00010\u000b2\b\u0010;\u001a\u0004\u0018\u00010)H\u0002J\u0014\u0010=\u001a\u0004\u0018\u00010\u000b2\b\u0010>\u001a\u0004\u0018\u00010,H\u0002J\u0006\u0010?\u001a\u000201R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u001c\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u001a\u0010\u0010\u001a\u00020\u0011X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015R\u001c\u0010\u0016\u001a\u0004\u0018\u00010\u0017X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001bR\u001a\u0010\u001c\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u001d\u0010\r\"\u0004\b\u001e\u0010\u000fR\u001c\u0010\u001f\u001a\u0004\u0018\u00010\u000bX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b \u0010\r\"\u0004\b!\u0010\u000fR\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\u0000R\u001c\u0010\"\u001a\u0004\u0018\u00010\u000bX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b#\u0010\r\"\u0004\b$\u0010\u000fR\u000e\u0010%\u001a\u00020&X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u000e\u0010\'\u001a\u00020&X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u0010\u0010(\u001a\u0004\u0018\u00010)X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u0010\u0010*\u001a\u0004\u0018\u00010)X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u0010\u0010+\u001a\u0004\u0018\u00010,X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u001c\u0010-\u001a\u0004\u0018\u00010\u000bX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b.\u0010\r\"\u0004\b/\u0010\u000f\u00a8\u0006@"}, d2 = {"Lprof/wang/manager/IssueScreenManager;", "", "activity", "Landroid/app/Activity;", "control", "Lprof/wang/data/ControlScreen;", "(Landroid/app/Activity;Lprof/wang/data/ControlScreen;)V", "saveCache", "", "(Landroid/app/Activity;Z)V", "assignAccountID", "", "getAssignAccountID", "()Ljava/lang/String;", "setAssignAccountID", "(Ljava/lang/String;)V", "issueLevel", "Lprof/wang/data/IssueLevel;", "getIssueLevel", "()Lprof/wang/data/IssueLevel;", "setIssueLevel", "(Lprof/wang/data/IssueLevel;)V", "issueScreenPop", "Lprof/wang/popupwindows/IssueScreenPop;", "getIssueScreenPop", "()Lprof/wang/popupwindows/IssueScreenPop;", "setIssueScreenPop", "(Lprof/wang/popupwindows/IssueScreenPop;)V", "issueType", "getIssueType", "setIssueType", "origin", "getOrigin", "setOrigin", "searchKey", "getSearchKey", "setSearchKey", "selectListLevel", "", "selectListType", "selectScreenCloudService", "Lprof/wang/data/ListBtnData;", "selectScreenFrom", "selectScreenHandler", "Lprof/wang/data/TeamMemberData;", "source", "getSource", "setSource", "applyIssueScreen", "", "dependView", "Landroid/view/View;", "screenView", "Lprof/wang/core/components/CheckableTextView;", "screenResult", "Lkotlin/Function0;", "selectLevel", "selectType", "getOrderCloudService", "listBtnData", "getOrderFrom", "getOrderHandler", "memberData", "refreshVariable", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class IssueScreenManager {
    private final android.app.Activity activity;
    private final boolean saveCache;
    
    /**
     * 筛选器POP
     */
    @org.jetbrains.annotations.Nullable()
    private prof.wang.popup.IssueScreenPop issueScreenPop;
    
    /**
     * 工单问题等级类型 默认筛选工单所有
     */
    @org.jetbrains.annotations.NotNull()
    private prof.wang.data.IssueLevel issueLevel;
    
    /**
     * 工单问题类型 默认代表所有
     */
    @org.jetbrains.annotations.NotNull()
    private java.lang.String issueType;
    
    /**
     * 工单来源 默认空全部
     */
    @org.jetbrains.annotations.Nullable()
    private java.lang.String origin;
    
    /**
     * 工单云服务 默认空全部
     */
    @org.jetbrains.annotations.Nullable()
    private java.lang.String source;
    
    /**
     * 工单分配人ID
     */
    @org.jetbrains.annotations.Nullable()
    private java.lang.String assignAccountID;
    
    /**
     * 控制筛选器是否显示 及 默认值的控制数据
     */
    @org.jetbrains.annotations.NotNull()
    private prof.wang.data.ControlScreen control;
    private int selectListLevel = 0;
    private int selectListType = 0;
    private prof.wang.data.TeamMemberData selectScreenHandler;
    private prof.wang.data.ListBtnData selectScreenFrom;
    private prof.wang.data.ListBtnData selectScreenCloudService;
    
    /**
     * 告警来源名称
     */
    @org.jetbrains.annotations.Nullable()
    private java.lang.String alertHubName;
    
    public final void refreshVariable() {
        TeamData team = PWAccountManager.INSTANCE.getCurrentTeam();
        String teamId;
        if (team == null || (teamId = team.getId()) == null) {
            teamId = "";
        }
        // 缓存开启时读取本地保存的筛选条件,否则使用控制数据
        selectListLevel = saveCache ? AppConfig.getScreenLevel(activity, teamId) : control.getLevel();
        selectListType = saveCache ? AppConfig.getScreenType(activity, teamId) : control.getType();
        selectScreenCloudService = saveCache ? PWAccountManager.INSTANCE.getScreenCloudService() : null;
        selectScreenFrom = saveCache ? PWAccountManager.INSTANCE.getScreenFrom() : control.getOrgin();
        selectScreenHandler = saveCache ? PWAccountManager.INSTANCE.getScreenHandler() : null;
        issueLevel = issueLevelFromCode(selectListLevel);
        issueType = issueTypeName(selectListType);
        source = resolveCloudServiceId(selectScreenCloudService);
        origin = applyOriginFilter(selectScreenFrom);
        assignAccountID = resolveHandlerId(selectScreenHandler);
    }
    
    /**
     * 筛选条件刷新
     */
    public final void applyIssueScreen(@org.jetbrains.annotations.NotNull()
    android.view.View dependView, @org.jetbrains.annotations.NotNull()
    prof.wang.core.components.CheckableTextView screenView, @org.jetbrains.annotations.NotNull()
    Function0<Unit> screenResult) {
        issueScreenPop = new IssueScreenPop(activity, dependView, com.wangjiao.prof.wang.R.layout.pw_pop_issue_screen);
        issueScreenPop.setShowOrigin(control.getShowOrgin());
        issueScreenPop.setShowType(control.getShowType());
        screenView.setOnClickListener(view -> {
            IssueScreenPop pop = getIssueScreenPop();
            if (pop != null) {
                pop.showScreen(selectListLevel, selectListType, selectScreenFrom, selectScreenCloudService, selectScreenHandler,
                        (Integer level, Integer type, ListBtnData from, ListBtnData cloudService, TeamMemberData handler) -> {
                            selectListLevel = level;
                            selectListType = type;
                            selectScreenHandler = handler;
                            selectScreenFrom = from;
                            selectScreenCloudService = cloudService;
                            setIssueType(issueTypeName(type));
                            setIssueLevel(issueLevelFromCode(level));
                            setAssignAccountID(resolveHandlerId(selectScreenHandler));
                            setOrigin(applyOriginFilter(selectScreenFrom));
                            setSource(resolveCloudServiceId(selectScreenCloudService));
                            if (saveCache) {
                                TeamData team = PWAccountManager.INSTANCE.getCurrentTeam();
                                String teamId;
                                if (team == null || (teamId = team.getId()) == null) {
                                    teamId = "";
                                }
                                AppConfig.saveScreenLevel(activity, selectListLevel, teamId);
                                AppConfig.saveScreenType(activity, selectListType, teamId);
                                if (from != null) {
                                    PWAccountManager.INSTANCE.saveScreenFrom(from);
                                }
                                if (cloudService != null) {
                                    PWAccountManager.INSTANCE.saveScreenCloudService(cloudService);
                                }
                                if (handler != null) {
                                    PWAccountManager.INSTANCE.saveScreenHandler(handler);
                                }
                            }
                            screenResult.invoke();
                            return Unit.INSTANCE;
                        },
                        () -> {
                            screenView.setChecked(false);
                            org.greenrobot.eventbus.c.c().c(getIssueScreenPop());
                            return Unit.INSTANCE;
                        });
            }
            IssueScreenPop current = getIssueScreenPop();
            screenView.setChecked(current != null ? current.isShowingPop() : false);
        });
    }
    
    /**
     * 点了确认  后传递的筛选条件
     */
    private final java.lang.String resolveCloudServiceId(prof.wang.data.ListBtnData listBtnData) {
        // "0" 不筛选, "1" 筛选空值
        return listBtnData != null && !Objects.equals(listBtnData.getIdStr(), "0")
                ? Objects.equals(listBtnData.getIdStr(), "1") ? "_NULL" : listBtnData.getIdStr() : null;
    }
    
    private final java.lang.String resolveHandlerId(prof.wang.data.TeamMemberData memberData) {
        // "-1" 不筛选, "-2" 筛选空值
        return memberData != null && !Objects.equals(memberData.getId(), "-1")
                ? Objects.equals(memberData.getId(), "-2") ? "_NULL" : memberData.getId() : null;
    }
    
    private final prof.wang.data.IssueLevel issueLevelFromCode(int selectLevel) {
        if (selectLevel != 0) {
            if (selectLevel == 1) {
                return IssueLevel.DANGER;
            }
            if (selectLevel == 2) {
                return IssueLevel.WARNING;
            }
            if (selectLevel == 3) {
                return IssueLevel.INFO;
            }
        }
        return IssueLevel.ALL;
    }
    
    private final java.lang.String issueTypeName(int selectType) {
        IssueType type;
        switch (selectType) {
            case 1:
                type = IssueType.ALARM;
                break;
            case 2:
                type = IssueType.SECURITY;
                break;
            case 3:
                type = IssueType.EXPENSE;
                break;
            case 4:
                type = IssueType.OPTIMIZATION;
                break;
            case 5:
                type = IssueType.MISC;
                break;
            case 6:
                type = IssueType.REPORT;
                break;
            case 7:
                type = IssueType.TASK;
                break;
            default:
                return "";
        }
        return type.getValue();
    }
    
    private final java.lang.String applyOriginFilter(prof.wang.data.ListBtnData listBtnData) {
        if (Objects.equals(listBtnData != null ? listBtnData.getIdStr() : null, IssueOriginFilter.ALERTHUB.getValue())) {
            alertHubName = listBtnData.getName();
        } else {
            alertHubName = null;
        }
        return listBtnData != null ? listBtnData.getIdStr() : null;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getAssignAccountID() {
        return assignAccountID;
    }
    
    public final void setAssignAccountID(@org.jetbrains.annotations.Nullable()
    java.lang.String assignAccountID) {
        this.assignAccountID = assignAccountID;
    }
    
    public final void setIssueLevel(@org.jetbrains.annotations.NotNull()
    prof.wang.data.IssueLevel issueLevel) {
        this.issueLevel = issueLevel;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final prof.wang.data.IssueLevel getIssueLevel() {
        return issueLevel;
    }
    
    public final void setIssueType(@org.jetbrains.annotations.NotNull()
    java.lang.String issueType) {
        this.issueType = issueType;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final prof.wang.popup.IssueScreenPop getIssueScreenPop() {
        return issueScreenPop;
    }
    
    public final void setOrigin(@org.jetbrains.annotations.Nullable()
    java.lang.String origin) {
        this.origin = origin;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getIssueType() {
        return issueType;
    }
    
    public final void setSource(@org.jetbrains.annotations.Nullable()
    java.lang.String source) {
        this.source = source;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getOrigin() {
        return origin;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getAlertHubName() {
        return alertHubName;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getSource() {
        return source;
    }
    
    public IssueScreenManager(@org.jetbrains.annotations.NotNull()
    android.app.Activity activity, @org.jetbrains.annotations.Nullable()
    prof.wang.data.ControlScreen control) {
        this(activity, control != null ? control.getSaveScreen() : true);
        if (control != null) {
            this.control = control;
            refreshVariable();
        }
    }
    
    public IssueScreenManager(@org.jetbrains.annotations.NotNull()
    android.app.Activity activity, boolean saveCache) {
        super();
        this.activity = activity;
        this.saveCache = saveCache;
        this.issueLevel = IssueLevel.ALL;
        this.issueType = "";
        this.control = new ControlScreen(0, 0, null, true, true, true, null, 64, null);
        refreshVariable();
    }
}
