/*
 * Shows the Mine tab: a header with avatar and name, rows that each open a screen, and one row
 * that opens the app-market page. PersonalCenterViewModel supplies the unread count, the avatar
 * URL and the name through LiveData, observed with the view's lifecycle. onResume asks the model
 * to reload the user info and the unread count when account data is held, and a BlankHolderR event
 * reloads the unread count. The fragment registers on the EventBus in onCreate and unregisters in
 * onDestroy.
 */
package prof.wang.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.wangjiao.prof.wang.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.DefaultConstructorMarker;

import prof.wang.ResourceIds;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.IssueSourceActivity;
import prof.wang.activity.MineAboutProfWangActivity;
import prof.wang.activity.MineCollectionActivity;
import prof.wang.activity.MineContactUsActivity;
import prof.wang.activity.MineSuggestActivity;
import prof.wang.activity.PersonalInformationActivity;
import prof.wang.activity.PersonalMyMessageActivity;
import prof.wang.activity.SettingActivity;
import prof.wang.core.components.MineItemView;
import prof.wang.fragment.BaseFragment;
import prof.wang.holders.BlankHolderR;
import prof.wang.util.ImageLoader;
import prof.wang.utils.DialogUtil;
import prof.wang.viewmodel.PersonalCenterViewModel;

/**
 * 我的：头像与名字（进个人信息），消息（带未读数）、收藏、情况来源、意见反馈、联系我们、给个好评、关于、设置
 */
public final class MainIndexMineFragment extends BaseFragment implements View.OnClickListener {
    /** Its newInstance() makes the tab's fragment. */
    public static final Companion companion = new Companion(null);

    /**
     * Every clickable view; an id listed here without its own branch in onClick falls through to
     * rate().
     */
    private static final int[] ITEMS = {ResourceIds.pw_mine_head_rl, ResourceIds.pw_mine_item_message_miv,
            ResourceIds.pw_mine_item_collect_miv, ResourceIds.pw_mine_item_resource_miv,
            ResourceIds.pw_mine_item_suggest_miv, ResourceIds.pw_mine_item_connect_miv,
            ResourceIds.pw_mine_item_encourage_miv, ResourceIds.pw_mine_item_about_miv,
            ResourceIds.pw_mine_item_setting_miv};

    private PersonalCenterViewModel model;

    /**
     * Gives the static companion field a newInstance() that makes the tab's fragment.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is unused; this constructor only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final MainIndexMineFragment newInstance() {
            return new MainIndexMineFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, before the view and model exist, so
        // onMessageRead has to check model for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pw_fragment_main_index_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int id : ITEMS) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Scoped to the fragment, so the model and its LiveData values outlive a re-created view.
        model = ViewModelProviders.of(this).get(PersonalCenterViewModel.class);
        model.getNumberLD().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                // A null count is shown as no unread messages.
                showUnread(count == null ? 0 : count);
            }
        });
        model.getHeadImageLD().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String url) {
                View root = getView();
                if (root != null) {
                    // The default head drawable goes to ImageLoader together with the avatar URL.
                    ImageLoader.displayImage(root.getContext(), R.drawable.pw_ic_mine_head_default,
                            (ImageView) root.findViewById(ResourceIds.pw_mine_head_image_iv), url);
                }
            }
        });
        model.getUseNameLD().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String name) {
                View root = getView();
                if (root != null) {
                    ((TextView) root.findViewById(ResourceIds.pw_mine_head_name_tv)).setText(name);
                }
            }
        });
    }

    /** Name and avatar may have been changed elsewhere, and messages read: both are read again. */
    @Override
    public void onResume() {
        super.onResume();
        // Without account data there is nothing to reload, so the model is not asked.
        if (PWAccountManager.INSTANCE.getUserData() != null) {
            model.refreshUseInfo();
            model.getUnReadMessageNum();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base class's onDestroy runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A message was marked read. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageRead(BlankHolderR event) {
        if (model != null) {
            model.getUnReadMessageNum();
        }
    }

    private void showUnread(int count) {
        View root = getView();
        if (root == null) {
            return;
        }
        MineItemView item = root.findViewById(ResourceIds.pw_mine_item_message_miv);
        if (count > 0) {
            // Counts above 99 show as "99+". Example: 150 shows "99+", and 7 shows "7".
            item.setUnreadText(count > 99 ? "99+" : String.valueOf(count));
            item.setUnreadVisibility(View.VISIBLE);
            item.showUnReadView(View.VISIBLE);
        } else {
            // Zero or a negative count hides the badge.
            item.showUnReadView(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Class<?> target;
        // Each row opens one screen; the header opens personal information.
        if (id == ResourceIds.pw_mine_head_rl) {
            target = PersonalInformationActivity.class;
        } else if (id == ResourceIds.pw_mine_item_message_miv) {
            target = PersonalMyMessageActivity.class;
        } else if (id == ResourceIds.pw_mine_item_collect_miv) {
            target = MineCollectionActivity.class;
        } else if (id == ResourceIds.pw_mine_item_resource_miv) {
            target = IssueSourceActivity.class;
        } else if (id == ResourceIds.pw_mine_item_suggest_miv) {
            target = MineSuggestActivity.class;
        } else if (id == ResourceIds.pw_mine_item_connect_miv) {
            target = MineContactUsActivity.class;
        } else if (id == ResourceIds.pw_mine_item_about_miv) {
            target = MineAboutProfWangActivity.class;
        } else if (id == ResourceIds.pw_mine_item_setting_miv) {
            target = SettingActivity.class;
        } else {
            // The only id in ITEMS without its own branch is the encourage row, which lands here.
            rate();
            return;
        }
        Intent intent = new Intent(getActivity(), target);
        if (target == PersonalMyMessageActivity.class) {
            // The message screen is asked to show account messages.
            intent.putExtra("message_type", "account");
        }
        startActivity(intent);
    }

    /** 给个好评：应用市场里本应用的页面 */
    private void rate() {
        // A market URI for this app's package name; the new-task flag starts the store page as a
        // separate task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DialogUtil.showToastRes(R.string.pw_check_no_market);
        }
    }
}
