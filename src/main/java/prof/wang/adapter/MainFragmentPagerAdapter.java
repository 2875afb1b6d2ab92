/*
 * Provides the five home tabs, creating a new fragment for each position requested and reading tab
 * titles from string resources. getCount and getPageTitle read TITLES while getItem picks the
 * fragment, so the order of the two must stay the same.
 */
package prof.wang.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.wangjiao.prof.wang.R;

import prof.wang.fragments.MainIndexCalendarFragment;
import prof.wang.fragments.MainIndexLibraryFragment;
import prof.wang.fragments.MainIndexMineFragment;
import prof.wang.fragments.MainIssueFragment;
import prof.wang.fragments.TeamFragment;

/**
 * 首页的五个标签页：事件、日历、知识库、团队、我的
 */
public final class MainFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Position i shows the string at TITLES[i], and the array's length sets the page count.
     */
    private static final int[] TITLES = {R.string.pw_main_tab_issue, R.string.pw_main_tab_calendar,
            R.string.pw_main_tab_library, R.string.pw_main_tab_team, R.string.pw_main_tab_mine};
    private final Context context;

    public MainFragmentPagerAdapter(FragmentManager fragmentManager, Context context) {
        // 旧的可见性回调：BaseFragment 在 setUserVisibleHint 里做首次加载
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MainIssueFragment();
            case 1:
                return new MainIndexCalendarFragment();
            case 2:
                return new MainIndexLibraryFragment();
            case 3:
                return new TeamFragment();
            // Position 4, and any higher one, returns the mine page.
            default:
                return new MainIndexMineFragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The stored context is used only to resolve these titles.
        return context.getString(TITLES[position]);
    }
}
