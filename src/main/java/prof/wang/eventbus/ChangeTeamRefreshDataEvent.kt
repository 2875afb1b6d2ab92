package prof.wang.eventbus

/**
 * 团队切换后刷新各页数据
 */
class ChangeTeamRefreshDataEvent
