/*
 * Supplies a two-page pager showing the read status of an issue log item's at-status. Page 0 lists
 * unread accounts. Page 1 lists read accounts together with the experts list. The page titles take
 * their counts from the same AtStatus and experts list that feed the fragments, so the titles and
 * the page contents stay in step.
 */
package prof.wang.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;

import prof.wang.data.IssueLogItemData;
import prof.wang.fragments.RemindReadStatusFragment;

public final class IssueAtPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final IssueLogItemData.AtStatus atStatus;
    private final ArrayList<String> experts;

    public IssueAtPagerAdapter(FragmentManager fragmentManager, Context context, IssueLogItemData.AtStatus atStatus, ArrayList<String> experts) {
        super(fragmentManager);
        this.context = context;
        this.atStatus = atStatus;
        this.experts = experts;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the unread page and gets an empty experts list. Every other position falls
        // through to the read page, which relies on getCount fixing the page count at two.
        if (position == 0) {
            return RemindReadStatusFragment.companion.newInstance(this.atStatus.getUnreadAccounts(), new ArrayList<>());
        }
        return RemindReadStatusFragment.companion.newInstance(this.atStatus.getReadAccounts(), this.experts);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            Context context = this.context;
            return context.getString(R.string.pw_issue_chat_unread_count_format, Integer.valueOf(this.atStatus.getUnreadAccounts().size()));
        }
        Context context = this.context;
        // The read count adds the experts to the read accounts to match page 1, which is given
        // both lists. For example, 3 read accounts and 2 experts give a count of 5.
        return context.getString(R.string.pw_issue_chat_read_count_format, Integer.valueOf(this.experts.size() + this.atStatus.getReadAccounts().size()));
    }
}
