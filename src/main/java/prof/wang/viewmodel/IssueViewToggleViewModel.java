/*
 * Drives the issue view's list/chart switch: each toggleChartMode call flips chartMode and posts
 * three values derived from it, for the toggle state, the title string resource and the toggle's
 * visibility.
 */
package prof.wang.viewmodel;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.wangjiao.prof.wang.R;

import prof.wang.data.IssueViewType;

/**
 * Holds the list/chart toggle state of the issue view.
 */
public final class IssueViewToggleViewModel extends BaseViewModel {

    private final MutableLiveData<Integer> chartToggleLD = new MutableLiveData<>();
    private final MutableLiveData<Integer> titleLD = new MutableLiveData<>();
    private final MutableLiveData<IssueViewType> viewTypeLD = new MutableLiveData<>();
    private final MutableLiveData<Integer> toggleVisibilityLD = new MutableLiveData<>();

    /**
     * Starts false, so the first toggle switches to chart mode.
     */
    private boolean chartMode;

    public final void toggleChartMode() {
        // XOR with true flips the flag on each call.
        chartMode ^= true;
        // Posts 1 for chart mode and 0 for list mode.
        chartToggleLD.postValue(chartMode ? 1 : 0);
        titleLD.postValue(chartMode ? R.string.pw_change_issue_view_chart : R.string.pw_change_issue_view_list);

        // The toggle is visible in chart mode and GONE in list mode.
        toggleVisibilityLD.postValue(chartMode ? View.VISIBLE : View.GONE);
    }

    public final MutableLiveData<Integer> getTitleLD() {
        return titleLD;
    }

    public final MutableLiveData<Integer> getChartToggleLD() {
        return chartToggleLD;
    }

    public final MutableLiveData<Integer> getToggleVisibilityLD() {
        return toggleVisibilityLD;
    }

    public final MutableLiveData<IssueViewType> getViewTypeLD() {
        return viewTypeLD;
    }
}
