/*
 * Tracks whether the issue list shows all issues or only the user's own, and runs the popup that
 * switches between them. The constructor starts at ALL, then refreshVariable loads the value saved
 * for the current team when saveCache is set. applyFilterRange binds the label view, builds the
 * popup and calls clickItem once straight away. After that, each selection updates the range,
 * saves it, relabels the view and calls clickItem again.
 */
package prof.wang.issue2;

import android.app.Activity;
import android.view.View;

import com.wangjiao.prof.wang.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import prof.wang.AppConfig;
import prof.wang.account.PWAccountManager;
import prof.wang.core.components.CheckableTextView;
import prof.wang.data.IssueViewType;
import prof.wang.data.ListBtnData;
import prof.wang.data.TeamData;
import prof.wang.popup.SortListPop;

/**
 * 控制问答列表的显示范围（全部与提问者是自己）
 */
public final class IssueFilterRangeManager {
	private final Activity activity;
	private final boolean saveCache;
	private IssueViewType filterRange;
	private SortListPop issueRangePop;
	private CheckableTextView mRangeView;
	/**
	 * Built on first use, so the activity's strings are read only then. The order is MINE, then
	 * ALL, which is also the popup order, so position 0 is MINE and position 1 is ALL.
	 */
	private final Lazy<List<ListBtnData>> issueRangeData;
	
	private final List<ListBtnData> getIssueRangeData() {
		return issueRangeData.getValue();
	}
	
	public final IssueViewType getFilterRange() {
		return filterRange;
	}
	
	public final void setFilterRange(IssueViewType p0) {
		filterRange = p0;
	}
	
	/**
	 * 刷新一些需要从缓存中读取的变量
	 */
	public final void refreshVariable() {
		// With no team, or a team without an id, the empty string is used as the team key. This
		// matches the key used when saving.
		TeamData team = PWAccountManager.INSTANCE.getCurrentTeam();
		String teamId = team != null ? team.getId() : null;
		if (teamId == null) {
			teamId = "";
		}
		// Without saveCache, every refresh resets the range to ALL.
		filterRange = saveCache ? toFilterRange(AppConfig.INSTANCE.getFilterIssueRange(activity, teamId)) : IssueViewType.ALL;
		// mRangeView stays null until applyFilterRange runs, so the call from the constructor
		// skips relabeling.
		if (mRangeView != null) {
			mRangeView.setText(getFilterRangeName(filterRange.getValue()));
		}
	}
	
	/**
	 * 应用筛选的范围（ListPop的显示）
	 * @param rangeView 显示当前筛选范围的view
	 * @param clickItem 点击筛选项后的回调
	 */
	public final void applyFilterRange(View dependView, final CheckableTextView rangeView, final Function0<Unit> clickItem) {
		mRangeView = rangeView;
		if (mRangeView != null) {
			mRangeView.setText(getFilterRangeName(filterRange.getValue()));
		}
		issueRangePop = new SortListPop(activity, dependView, R.layout.pw_pop_sort_type);
		// Called right away so the caller can load data for the current range before any click.
		clickItem.invoke();
		rangeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The selected position indexes into the same lazy list, so choosing position 1
				// sets ALL.
				issueRangePop.showBySelectedId(getIssueRangeData(), filterRange.getValue(), position -> {
					filterRange = toFilterRange(getIssueRangeData().get(position).getIdStr());
					if (saveCache) {
						TeamData team = PWAccountManager.INSTANCE.getCurrentTeam();
						String teamId = team != null ? team.getId() : null;
						if (teamId == null) {
							teamId = "";
						}
						AppConfig.INSTANCE.setFilterIssueRange(activity, filterRange.getValue(), teamId);
					}
					rangeView.setText(getFilterRangeName(filterRange.getValue()));
					clickItem.invoke();
					return Unit.INSTANCE;
				}, () -> {
					rangeView.setChecked(false);
					return Unit.INSTANCE;
				});
				// The view is checked only if the popup actually became visible.
				if (issueRangePop.getPopIsShow()) {
					rangeView.setChecked(true);
				}
			}
		});
	}
	
	/**
	 * 将字符串类型的数据转换成FilterRange
	 */
	private final IssueViewType toFilterRange(String value) {
		// Any value other than MINE's, including null or an unknown string, maps to ALL.
		return Intrinsics.areEqual(value, IssueViewType.MINE.getValue()) ? IssueViewType.MINE : IssueViewType.ALL;
	}
	
	/**
	 * 根据Id查询范围的名称
	 */
	private final String getFilterRangeName(String id) {
		// An unknown id, or a matching entry with a null name, gives an empty label.
		for (ListBtnData data : getIssueRangeData()) {
			if (Intrinsics.areEqual(data.getIdStr(), id)) {
				String name = data.getName();
				return name != null ? name : "";
			}
		}
		return "";
	}
	
	/**
	 * The activity supplies the strings, hosts the popup and is the context for the saved
	 * settings.
	 */
	public IssueFilterRangeManager(Activity activity, boolean saveCache) {
		super();
		this.activity = activity;
		this.saveCache = saveCache;
		issueRangeData = LazyKt.lazy(() -> {
			String mineName = activity.getString(R.string.pw_issue_sort_mine);
			String allName = activity.getString(R.string.pw_issue_sort_all);
			return CollectionsKt.mutableListOf(
					new ListBtnData(mineName, IssueViewType.MINE.getValue(), false),
					new ListBtnData(allName, IssueViewType.ALL.getValue(), false));
		});
		filterRange = IssueViewType.ALL;
		refreshVariable();
	}
}
