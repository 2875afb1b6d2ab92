/*
 * Binds an issue's log entries into a recycler list by building an IssueDetailChatListAdapter
 * wired to three click callbacks. Attachment clicks open files through FileHelper: images as a
 * gallery made from every image log currently in the adapter, other files by id and original file
 * name. Avatar clicks send an analytics event and open TeamMemberDetailActivity for the user or
 * the expert behind the entry. Issue-link clicks look up the linked issue inside an
 * AsyncLambdaTask and open its detail screen. The page and the empty view get their own background
 * colors.
 */
package prof.wang.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import prof.wang.account.PWAccountManager;
import prof.wang.activity.IssueDetailActivity;
import prof.wang.activity.TeamMemberDetailActivity;
import prof.wang.adapter.IssueDetailChatListAdapter;
import prof.wang.analytics.IssueEvent;
import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.data.ImageData;
import prof.wang.data.IssueItemData;
import prof.wang.data.IssueLogItemData;
import prof.wang.data.TeamMemberData;
import prof.wang.data.UserData;
import prof.wang.issue.IssueManager;
import prof.wang.issue2.FileHelper;
import prof.wang.issue2.MemberManager;
import prof.wang.util.AsyncLambdaTask;

public final class IssueDetailChatViewBinder extends BaseRecycleViewListBinder<IssueLogItemData> {

    public IssueDetailChatViewBinder(Context context) {
        super(context);
    }

    // Images open in a gallery of all image attachments; other files open by id and name.
    private final void viewFile(IssueLogItemData data) {
        FileHelper fileHelper = new FileHelper(getContext());
        if (data.getMetaJson().isImage()) {
            BaseHeaderFooterAdapter<IssueLogItemData> adapter = getAdapter();
            // The gallery is built from the whole adapter, not just the clicked entry: with logs
            // [text, image A, file, image B] and B clicked, the list holds A and B and B's id is
            // passed alongside.
            ArrayList<IssueLogItemData> imageLogs = new ArrayList<>();
            for (IssueLogItemData item : adapter.getMDatas()) {
                if (item.getMetaJson().isImage()) {
                    imageLogs.add(item);
                }
            }
            ArrayList<ImageData> images = new ArrayList<>();
            for (IssueLogItemData imageLog : imageLogs) {
                ImageData imageData = new ImageData();
                String imageId = imageLog.getId();
                // A log with no id still goes into the gallery, with an empty-string id.
                imageData.setId(imageId != null ? imageId : "");
                imageData.setThumbnail(imageLog.getExternalDownloadURL().getUrl());
                images.add(imageData);
            }
            String id = data.getId();
            fileHelper.viewImages(id == null ? "" : id, images);
            return;
        }
        // Non-image attachments need an id; a null id throws NullPointerException before any
        // viewer opens.
        String id = data.getId();
        if (id == null) {
            throw new NullPointerException();
        }
        fileHelper.viewDocument(id, data.getMetaJson().getOriginalFileName());
    }

    @Override
    public void initView(FrameLayout viewGroup) {
        super.initView(viewGroup);
        viewGroup.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pw_page_bg));
    }

    @Override
    public BaseHeaderFooterAdapter<IssueLogItemData> onInitAdapter() {
        Context context = getContext();
        ArrayList<IssueLogItemData> list = new ArrayList<>();
        Function1<Integer, Unit> onAttachmentClick = new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer position) {
                IssueLogItemData data = IssueDetailChatViewBinder.this.getItem(position);
                // Positions come from the adapter, and only logs of type "attachment" react; every
                // other type is ignored.
                if (Objects.equals(data.getType(), "attachment")) {
                    viewFile(data);
                }
                return Unit.INSTANCE;
            }
        };
        Function1<Integer, Unit> onAvatarClick = new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer position) {
                IssueLogItemData data = IssueDetailChatViewBinder.this.getItem(position);
                // For "user" entries the member is looked up in the cache by account id; if it is
                // not cached, the event is still sent but no screen opens.
                if (Objects.equals(data.getOrigin(), "user")) {
                    IssueEvent event = new IssueEvent();
                    event.fromIssueDetail();
                    event.clickUserAvatar();
                    event.send();
                    String accountId = data.getOriginInfoJSON().getAccountId();
                    TeamMemberData member = MemberManager.INSTANCE.getMemberDataFromCache(accountId);
                    UserData user = PWAccountManager.INSTANCE.getUser();
                    if (member != null) {
                        Intent intent = new Intent(IssueDetailChatViewBinder.this.getContext(), TeamMemberDetailActivity.class);
                        intent.putExtra("member_key", member);
                        // No call option on the current user's own profile
                        intent.putExtra("key_canCall", !Objects.equals(user != null ? user.getId() : null, accountId));
                        IssueDetailChatViewBinder.this.getContext().startActivity(intent);
                    }
                } else if (Objects.equals(data.getOrigin(), "staff")) {
                    IssueEvent event = new IssueEvent();
                    event.fromIssueDetail();
                    event.clickExpertAvatar();
                    event.send();
                    TeamMemberData member = MemberManager.INSTANCE.getMemberDataFromCache("expert");
                    Intent intent = new Intent(IssueDetailChatViewBinder.this.getContext(), TeamMemberDetailActivity.class);
                    intent.putExtra("member_key", member);
                    IssueDetailChatViewBinder.this.getContext().startActivity(intent);
                }
                return Unit.INSTANCE;
            }
        };
        Function1<String, Unit> onIssueLinkClick = new Function1<String, Unit>() {
            @Override
            public Unit invoke(final String issueId) {
                // Both the issue lookup and the start of IssueDetailActivity run inside the task's
                // lambda, with the clicked link's issue id captured from the callback.
                new AsyncLambdaTask<>(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        IssueItemData issueData = IssueManager.INSTANCE.getIssueDataById(issueId);
                        Intent intent = new Intent(IssueDetailChatViewBinder.this.getContext(), IssueDetailActivity.class);
                        intent.putExtra("issue_data", issueData);
                        IssueDetailChatViewBinder.this.getContext().startActivity(intent);
                        return Unit.INSTANCE;
                    }
                }, null, false, 6, null).execute();
                return Unit.INSTANCE;
            }
        };
        // The adapter starts with an empty list.
        return new IssueDetailChatListAdapter(context, list, onAttachmentClick, onAvatarClick, onIssueLinkClick);
    }

    @Override
    public View onInitEmptyView() {
        View view = super.onInitEmptyView();
        // -1 as a color int is 0xFFFFFFFF, opaque white, covering the empty view's frame.
        view.findViewById(R.id.pw_empty_fl).setBackgroundColor(-1);
        return view;
    }
}
