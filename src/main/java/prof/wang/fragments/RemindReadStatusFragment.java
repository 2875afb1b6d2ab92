/*
 * Shows the accounts of one @ message as a list: every expert row first, then every member row.
 * Companion.newInstance puts both id lists into the arguments. onCreate turns them into Row
 * objects once, looking up expert names in PWAccountManager and member names and avatars in the
 * MemberManager cache. onCreateView builds the layout in code: a RecyclerView whose RowAdapter
 * reads the same rows list, with a centred empty text on top.
 */
package prof.wang.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.List;

import prof.wang.account.PWAccountManager;
import prof.wang.data.TeamMemberData;
import prof.wang.fragment.BaseFragment;
import prof.wang.issue2.MemberManager;
import prof.wang.util.ImageLoader;

/**
 * 一条 @ 消息的已读或未读名单：先列服务商专家，再列成员（按缓存的成员资料显示头像和名字）
 */
public final class RemindReadStatusFragment extends BaseFragment {
    /**
     * Argument keys. Both lists travel in the fragment's Bundle as string ArrayLists and are read
     * back in onCreate.
     */
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_EXPERTS = "experts";

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the fragment with its arguments. accountIds is copied into a new ArrayList
         * because Bundle.putStringArrayList takes an ArrayList. experts is stored as given, and a
         * null experts list later gives no expert rows.
         */
        public RemindReadStatusFragment newInstance(List<String> accountIds, ArrayList<String> experts) {
            RemindReadStatusFragment fragment = new RemindReadStatusFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(KEY_ACCOUNTS, new ArrayList<>(accountIds));
            bundle.putStringArrayList(KEY_EXPERTS, experts);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /** 一行：头像（专家用专家头像）与名字 */
    private static final class Row {
        final String name;
        /**
         * Avatar address of a member. Expert rows keep null here because the adapter shows a fixed
         * expert drawable for them.
         */
        final String avatar;
        final boolean expert;

        Row(String name, String avatar, boolean expert) {
            this.name = name;
            this.avatar = avatar;
            this.expert = expert;
        }
    }

    /**
     * Filled once in onCreate and only read afterwards. The adapter indexes into it by position,
     * so its order is the display order.
     */
    private final List<Row> rows = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave both lists null, so rows stays empty and the empty text is
        // shown.
        Bundle arguments = getArguments();
        ArrayList<String> experts = arguments != null ? arguments.getStringArrayList(KEY_EXPERTS) : null;
        ArrayList<String> accounts = arguments != null ? arguments.getStringArrayList(KEY_ACCOUNTS) : null;
        if (experts != null) {
            for (String expert : experts) {
                rows.add(new Row(PWAccountManager.INSTANCE.getExpertNameByKey(expert), null, true));
            }
        }
        if (accounts != null) {
            for (String accountId : accounts) {
                // Members come only from the MemberManager cache. An id that is not in the cache
                // still gets a row, named by the raw account id and with a null avatar; for
                // example, an unknown "a1" is listed as "a1".
                TeamMemberData member = MemberManager.INSTANCE.getMemberDataFromCache(accountId);
                String name = member != null && member.getName() != null ? member.getName() : accountId;
                String avatar = member != null && member.getTags() != null ? member.getTags().getPwAvatar() : null;
                rows.add(new Row(name, avatar, false));
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list fills the FrameLayout (-1 is MATCH_PARENT). The empty text sits on top of it,
        // wrap-sized (-2 is WRAP_CONTENT) and centred.
        FrameLayout root = new FrameLayout(inflater.getContext());
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new RowAdapter());
        root.addView(list, new FrameLayout.LayoutParams(-1, -1));
        TextView empty = new TextView(inflater.getContext());
        empty.setText(R.string.pw_issue_chat_read_status_empty);
        // Visibility is set only here, which is enough because rows does not change after
        // onCreate.
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = android.view.Gravity.CENTER;
        root.addView(empty, params);
        return root;
    }

    private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pw_rv_remind_read_status_item, parent, false);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. The
            // child views are looked up again on each bind instead of being held in the holder.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            ImageView avatar = holder.itemView.findViewById(R.id.pw_remind_read_status_avatar_iv);
            TextView name = holder.itemView.findViewById(R.id.pw_remind_read_status_name_tv);
            name.setText(row.name);
            // Experts get the fixed expert head image. Members load their avatar address through
            // ImageLoader, with a loading placeholder.
            if (row.expert) {
                avatar.setImageResource(R.drawable.pw_head_expert);
            } else {
                ImageLoader.displayImage(holder.itemView.getContext(), R.drawable.pw_ic_avatar_loading_image_holder, avatar, row.avatar);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
