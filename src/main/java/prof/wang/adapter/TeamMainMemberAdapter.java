/*
 * Adapts a list of team members into rows for a RecyclerView with header and footer support, and
 * the constructor's type value picks one of two modes. In type 0, tapping a row opens a confirm
 * popup, and confirming starts PersonalInfoVerificationActivity with the member id. In type 2,
 * tapping opens TeamMemberDetailActivity, and each row can carry a swipe menu whose button clicks
 * report the member id, row index and button index to a listener. Team and user data are cached
 * from PWAccountManager in the constructor and in refreshData, and every permission check reads
 * those cached copies.
 */
package prof.wang.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import prof.wang.account.PWAccountManager;
import prof.wang.activity.PersonalInfoVerificationActivity;
import prof.wang.activity.TeamMemberDetailActivity;
import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.core.extra.TextViewExt;
import prof.wang.core.views.TextRangeListener;
import prof.wang.data.IssueListSwipeBtn;
import prof.wang.data.TeamData;
import prof.wang.data.TeamMemberData;
import prof.wang.data.UserData;
import prof.wang.dialog.ConfirmPopup;
import prof.wang.analytics.TeamEvent;
import prof.wang.issue2.PermissionChecker;
import prof.wang.util.ViewSelectUtils;
import prof.wang.util.ViewUtils;
import prof.wang.views.TeamMemberItemViewBinder;
import prof.wang.views.TeamMemberTagView;

/**
 * Team member list. Type 0 lets the user pick a member to transfer the team to,
 * type 2 shows the members with a swipe menu.
 */
public final class TeamMainMemberAdapter extends BaseHeaderFooterAdapter<TeamMemberData> {
    /**
     * Only 0 and 2 are checked; any other value gives rows with no swipe menu and a content click
     * that does nothing.
     */
    private final int mType;
    private final Context mContext;
    /**
     * May be null, and the three-argument constructor always passes null; then a swipe button
     * click only closes the menu.
     */
    private final TextRangeListener mSwipeMenuListener;
    private TeamMemberItemViewBinder teamMemberItemViewBinder;
    /**
     * Filled only by initSwipe when mType is 2, so for other types it stays empty.
     */
    private final List<IssueListSwipeBtn> swipeBtns;
    /**
     * Cached copies that change only in the constructor and refreshData, so account changes are
     * not seen until refreshData runs.
     */
    private TeamData teamData;
    private UserData userData;
    public static final Companion Companion = new Companion();

    public TeamMainMemberAdapter(int type, List<TeamMemberData> datas, Context mContext) {
        this(type, datas, mContext, null);
    }

    public TeamMainMemberAdapter(int mType, List<TeamMemberData> datas, Context mContext,
            TextRangeListener mSwipeMenuListener) {
        super(datas);
        this.mType = mType;
        this.mContext = mContext;
        this.mSwipeMenuListener = mSwipeMenuListener;
        teamMemberItemViewBinder = new TeamMemberItemViewBinder();
        swipeBtns = new ArrayList<>();
        // Read here so that onCreateNormalHolder and the permission checks have values before the
        // first bind.
        teamData = PWAccountManager.INSTANCE.getTeamDataFromCache();
        userData = PWAccountManager.INSTANCE.getUserData();
        // Only type 2 gets the delete button; swipeBtnView is also called only for type 2, so its
        // empty-list branch is not reached through onCreateNormalHolder.
        if (this.mType == 2) {
            initSwipe();
        }
    }

    /**
     * Shows a confirm popup anchored at the row. Cancel does nothing, and only confirm goes on to
     * the verification screen.
     */
    private void transferManager(final Context context, View view, final TeamMemberData memberData) {
        ConfirmPopup popup = new ConfirmPopup(context, view);
        popup.setContent(context.getString(R.string.pw_transfer_team_tip));
        popup.setContentGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        popup.setNegativeButton(context.getString(R.string.pw_team_cancel), new int[0]);
        popup.setPositiveButton(context.getString(R.string.pw_transfer_team_sure),
                ContextCompat.getColor(mContext, R.color.pw_personal_verification_code_error));
        popup.show();
        popup.setOnButtonClickListener(new ConfirmPopup.OnButtonClickListener() {
            @Override
            public void onCancel() {}

            @Override
            public void onConfirm() {
                String memberId;
                // A null member or a null id becomes an empty string, so the intent extra is never
                // null.
                if (memberData == null || (memberId = memberData.getId()) == null) {
                    memberId = "";
                }
                gotoTransferTeamVerify(memberId, context);
            }
        });
    }

    /**
     * Builds one clickable column for each entry of swipeBtns in the row's right-hand menu. It
     * runs once per created holder, not per bind, so each row view gets its buttons once. Example:
     * the single type 2 delete button gives one 72 dp wide column with the trash icon above its
     * title.
     */
    private void swipeBtnView(final View rootView) {
        final LinearLayout menuLayout = (LinearLayout) rootView.findViewById(R.id.smMenuViewRight);
        if (swipeBtns.size() > 0) {
            for (int i = 0; i < swipeBtns.size(); i++) {
                IssueListSwipeBtn btn = swipeBtns.get(i);
                LinearLayout btnLayout = new LinearLayout(mContext);
                btnLayout.setBackgroundColor(btn.getBgColor());
                // The width is stored in dp and converted to pixels here, and the column fills the
                // row's height.
                btnLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewUtils.Companion.dp2px(mContext, btn.getWidth()), LinearLayout.LayoutParams.MATCH_PARENT));
                btnLayout.setGravity(Gravity.CENTER);
                TextView btnText = new TextView(mContext);
                btnText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                btnText.setTextColor(Color.WHITE);
                btnText.setTextSize(14);
                btnText.setText(btn.getTitle());
                // The icon is placed in the top slot, above the title text.
                btnText.setCompoundDrawablesWithIntrinsicBounds(null, btn.getDrawableID(), null, null);
                btnLayout.addView(btnText);
                menuLayout.addView(btnLayout);
                // the tag holds the button index, the menu's tag holds the row index
                btnLayout.setTag(Integer.valueOf(i));
                btnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rootView instanceof SwipeHorizontalMenuLayout && menuLayout != null) {
                            ((SwipeHorizontalMenuLayout) rootView).smoothCloseMenu();
                            // Both indexes are read when the click happens, so a recycled row
                            // reports the row it shows now, not the one it was created for.
                            int position = Integer.parseInt(menuLayout.getTag().toString());
                            int btnIndex = Integer.parseInt(view.getTag().toString());
                            if (mSwipeMenuListener != null) {
                                String id = getMDatas().get(position).getId();
                                // A null member id throws here instead of reaching the listener.
                                if (id == null) {
                                    throw new NullPointerException();
                                }
                                mSwipeMenuListener.onRangeChanged(id, position, btnIndex);
                            }
                        }
                    }
                });
            }
        } else {
            // With no buttons, a 40 dp blank column is added and swiping is switched off for this
            // row.
            LinearLayout emptyLayout = new LinearLayout(mContext);
            emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewUtils.Companion.dp2px(mContext, 40.0F), LinearLayout.LayoutParams.MATCH_PARENT));
            menuLayout.addView(emptyLayout);
            if (rootView instanceof SwipeHorizontalMenuLayout) {
                ((SwipeHorizontalMenuLayout) rootView).setSwipeEnable(false);
            }
        }
    }

    /**
     * The intent is built with mContext but started with the passed context, and it carries
     * fromType 12 plus the member id.
     */
    private void gotoTransferTeamVerify(String memberId, Context context) {
        Intent intent = new Intent();
        intent.setClass(mContext, PersonalInfoVerificationActivity.class);
        intent.putExtra("fromType", 12);
        intent.putExtra("team_member_id", memberId);
        context.startActivity(intent);
    }

    /**
     * True when the cached team permissions pass hasTeamAccountAndAdmin and the target is not an
     * admin, has memberRule other than 1, and memberIsSystemAdmin returns null. A null teamData
     * passes null permissions to the checker.
     */
    private boolean managerCheckOpt(TeamMemberData teamMemberData) {
        TeamData team = this.teamData;
        return PermissionChecker.INSTANCE.hasTeamAccountAndAdmin(team != null ? team.getPermissions() : null)
                && !teamMemberData.isAdmin() && teamMemberData.getMemberRule() != 1
                && teamMemberData.memberIsSystemAdmin() == null;
    }

    /**
     * Unlike managerCheckOpt, a missing team or a null isAdmin throws a NullPointerException
     * instead of returning false. The system-admin test is also left out.
     */
    private boolean ownerCheckOpt(TeamMemberData teamMemberData) {
        TeamData team = this.teamData;
        Boolean isAdmin = team != null ? team.isAdmin() : null;
        if (isAdmin == null) {
            throw new NullPointerException();
        }
        return isAdmin && !teamMemberData.isAdmin() && teamMemberData.getMemberRule() != 1;
    }

    /**
     * Adds the single delete button: a 72 dp wide column with the trash drawable and the delete
     * title.
     */
    private void initSwipe() {
        Resources resources = mContext.getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        ViewUtils.Companion.dp2px(mContext, 16.0F);
        IssueListSwipeBtn btn = new IssueListSwipeBtn();
        btn.setBgColor(ContextCompat.getColor(mContext, R.color.pw_issue_unread_icon_bgcolor));
        btn.setTitle(mContext.getString(R.string.pw_team_member_delete));
        btn.setWidth(72);
        btn.setDrawableID(ContextCompat.getDrawable(mContext, R.drawable.pw_ic_trash));
        swipeBtns.add(btn);
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pw_rv_team_member_view, parent, false);
        // For type 2, the menu is built only when the user is team admin or passes
        // hasTeamAccountAndAdmin; otherwise the menu layout stays empty. A null team or null
        // isAdmin throws here while the holder is created.
        if (mType == 2) {
            TeamData team = this.teamData;
            Boolean isAdmin = team != null ? team.isAdmin() : null;
            if (isAdmin == null) {
                throw new NullPointerException();
            }
            if (!isAdmin) {
                TeamData team1 = this.teamData;
                if (PermissionChecker.INSTANCE.hasTeamAccountAndAdmin(team1 != null ? team1.getPermissions() : null)) {
                    swipeBtnView(rootView);
                }
            } else {
                swipeBtnView(rootView);
            }
        }
        return new TeamMemberViewHolder(rootView);
    }

    /**
     * Re-reads the cached team and user data before replacing the list, so rebound rows use
     * current permissions. Holders that already exist keep the menu built when they were created.
     */
    public final void refreshData(List<TeamMemberData> datas) {
        teamData = PWAccountManager.INSTANCE.getTeamDataFromCache();
        userData = PWAccountManager.INSTANCE.getUserData();
        // Clears and refills the list held by the base class in place, then redraws every row.
        getMDatas().clear();
        getMDatas().addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindNormalHolder(final RecyclerView.ViewHolder holder, int position) {
        // Maps the adapter position past any header rows to an index into getMDatas().
        int realPosition = getRealPosition(position);
        if (holder instanceof TeamMemberViewHolder) {
            TeamMemberViewHolder viewHolder = (TeamMemberViewHolder) holder;
            // The menu's tag is rewritten on every bind because holders are recycled. The click
            // handler in swipeBtnView reads it at click time, so it always reports the current
            // row. It stores realPosition, which is an index into getMDatas() and not the adapter
            // position.
            viewHolder.getTeamMemberMenuLL().setTag(Integer.valueOf(realPosition));
            final TeamMemberData member = getMDatas().get(realPosition);
            View itemView = holder.itemView;
            // Swiping is decided per member on every bind. For example, an admin or a member with
            // memberRule 1 cannot be swiped even when the row has a delete button. ownerCheckOpt
            // runs here for every type, so a missing isAdmin throws during bind.
            if (itemView instanceof SwipeHorizontalMenuLayout) {
                ((SwipeHorizontalMenuLayout) itemView).setSwipeEnable(ownerCheckOpt(member) || managerCheckOpt(member));
            }
            viewHolder.getTeamNameTV().setText(member.getName());
            // The condition reduces to mType == 0, so the tag view is hidden only in transfer
            // mode.
            if (mType != 2 && mType == 0) {
                viewHolder.getTeamManagerTV().setVisibility(View.GONE);
            }
            // The listener is replaced on each bind so that it captures the member now shown in
            // this recycled row.
            viewHolder.getTeamMemberContent().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mType == 0) {
                        transferManager(mContext, holder.itemView, member);
                    } else if (mType == 2) {
                        Intent intent = new Intent(mContext, TeamMemberDetailActivity.class);
                        intent.putExtra("member_key", member);
                        UserData user = userData;
                        // key_canCall is false when the member's id equals the current user's id;
                        // if both ids are null, they count as equal and the flag is false.
                        intent.putExtra("key_canCall", !Objects.equals(member.getId(), user != null ? user.getId() : null));
                        // type_page 3 is added only when the user may manage this member, using
                        // the same test that enables swiping.
                        if (ownerCheckOpt(member) || managerCheckOpt(member)) {
                            intent.putExtra("type_page", 3);
                        }
                        // The analytics event is reported before the detail screen starts.
                        TeamEvent event = new TeamEvent();
                        event.teamMemberDetail();
                        event.report();
                        mContext.startActivity(intent);
                    }
                }
            });
            ViewSelectUtils.Companion.applySelectBackground(mContext, viewHolder.getTeamMemberContent());
            teamMemberItemViewBinder.bindTeamMember(mContext, member, viewHolder);
            // The adaptive sizes, 20 for the name and 16 for the remark, are applied after the
            // binder has filled the row.
            TextViewExt.setAdaptiveTextSize(viewHolder.getTeamNameTV(), 20);
            TextViewExt.setAdaptiveTextSize(viewHolder.getTeamRemarkTV(), 16);
            // The divider is hidden only for the last data item; with 5 members, realPosition 4
            // shows no line.
            viewHolder.getBottomLine().setVisibility(realPosition == getMDatas().size() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Looks up the row's child views once per inflated row. The menu id is the same one
     * swipeBtnView fills, and the content id is the view that receives row clicks.
     */
    public static class TeamMemberViewHolder extends RecyclerView.ViewHolder {
        private final ImageView teamHeadIV;
        private final TeamMemberTagView teamManagerTV;
        private final TextView teamNameTV;
        private final TextView teamRemarkTV;
        private final LinearLayout teamMemberMenuLL;
        private final ConstraintLayout teamMemberContent;
        private final View bottomLine;

        public TeamMemberViewHolder(View itemView) {
            super(itemView);
            teamHeadIV = (ImageView) itemView.findViewById(R.id.pw_team_head_iv);
            teamManagerTV = (TeamMemberTagView) itemView.findViewById(R.id.pw_team_manager_tv);
            teamNameTV = (TextView) itemView.findViewById(R.id.pw_team_name_tv);
            teamRemarkTV = (TextView) itemView.findViewById(R.id.pw_team_remark_tv);
            teamMemberMenuLL = (LinearLayout) itemView.findViewById(R.id.smMenuViewRight);
            teamMemberContent = (ConstraintLayout) itemView.findViewById(R.id.smContentView);
            bottomLine = itemView.findViewById(R.id.pw_custom_mine_item_line_bottom_v);
        }

        public final View getBottomLine() {
            return bottomLine;
        }

        public final ImageView getTeamHeadIV() {
            return teamHeadIV;
        }

        public final TeamMemberTagView getTeamManagerTV() {
            return teamManagerTV;
        }

        public final ConstraintLayout getTeamMemberContent() {
            return teamMemberContent;
        }

        public final LinearLayout getTeamMemberMenuLL() {
            return teamMemberMenuLL;
        }

        public final TextView getTeamNameTV() {
            return teamNameTV;
        }

        public final TextView getTeamRemarkTV() {
            return teamRemarkTV;
        }
    }

    /**
     * Has no members and a private constructor, so its only instance is the static Companion
     * field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
