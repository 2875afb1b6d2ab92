/*
 * Shows team members in a BaseHeaderFooterAdapter. It inflates the team member row layout into
 * TeamMainMemberAdapter's holder type, and one TeamMemberItemViewBinder fills each such row from
 * the data list.
 */
package prof.wang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import java.util.List;

import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.data.TeamMemberData;
import prof.wang.views.TeamMemberItemViewBinder;

public final class TeamMemberAdapter extends BaseHeaderFooterAdapter<TeamMemberData> {
    private final Context context;
    private TeamMemberItemViewBinder renderer;

    public TeamMemberAdapter(Context context, List<TeamMemberData> readDatas) {
        super(readDatas);
        this.context = context;
        // A single binder instance is created per adapter and shared by all rows.
        this.renderer = new TeamMemberItemViewBinder();
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pw_rv_team_member_contentview, parent, false);
        return new TeamMainMemberAdapter.TeamMemberViewHolder(rootView);
    }

    @Override
    public void onBindNormalHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass binding runs first, and the member data is then bound on top of it.
        super.onBindNormalHolder(holder, position);
        // The adapter position is converted with getRealPosition before indexing getMDatas, so the
        // data lookup does not use the adapter's own row numbering directly.
        int realPosition = getRealPosition(position);
        // Holders of any other type are left as the superclass bound them.
        if (holder instanceof TeamMainMemberAdapter.TeamMemberViewHolder) {
            this.renderer.bindTeamMember(this.context, getMDatas().get(realPosition), (TeamMainMemberAdapter.TeamMemberViewHolder) holder);
        }
    }
}
