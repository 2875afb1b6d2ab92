package prof.wang.issue2;

import android.app.Activity;
import android.view.View;

import java.util.Objects;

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
        selectListLevel = saveCache ? AppConfig.INSTANCE.getFilterIssueLevel(activity, teamId) : control.getLevel();
        selectListType = saveCache ? AppConfig.INSTANCE.getFilterIssueType(activity, teamId) : control.getType();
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
        issueScreenPop.setFromVisible(control.getShowOrgin());
        issueScreenPop.setTypeVisible(control.getShowType());
        screenView.setOnClickListener(view -> {
            IssueScreenPop pop = getIssueScreenPop();
            if (pop != null) {
                pop.show(selectListLevel, selectListType, selectScreenFrom, selectScreenCloudService, selectScreenHandler,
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
                                AppConfig.INSTANCE.setFilterIssueLevel(activity, selectListLevel, teamId);
                                AppConfig.INSTANCE.setFilterIssueType(activity, selectListType, teamId);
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
                            org.greenrobot.eventbus.EventBus.getDefault().unregister(getIssueScreenPop());
                            return Unit.INSTANCE;
                        });
            }
            IssueScreenPop current = getIssueScreenPop();
            screenView.setChecked(current != null ? current.getPopIsShow() : false);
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
