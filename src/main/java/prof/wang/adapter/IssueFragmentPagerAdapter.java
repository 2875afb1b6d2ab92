/*
 * Supplies the issue tab's two pages, the list at position 0 and the chart at position 1, creating
 * a new fragment each time the pager asks for one.
 */
package prof.wang.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import prof.wang.fragments.MainIndexIssueChartFragment;
import prof.wang.fragments.MainIndexIssueListFragment;

/**
 * 事件标签页的两页：列表与图表（由 IssueViewToggleViewModel 切换）
 */
public final class IssueFragmentPagerAdapter extends FragmentPagerAdapter {
    public IssueFragmentPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position except 0 returns the chart page, and the fixed count of 2 limits which
        // positions the pager asks for.
        return position == 0 ? new MainIndexIssueListFragment() : new MainIndexIssueChartFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
