/*
 * Shows a paged list of system messages of one type ("account" unless the "message_type" extra is
 * given) in a MessageItemBinder placed in a FrameLayout built in code. onCreate runs
 * RefreshUserAction through loadAsync and then loads page 1 with getData(true). Pull-to-refresh
 * calls getData(false) and load-more calls getNextData. Both share currentPage as the next page to
 * fetch. Tapping an item logs analytics and opens either the web view or the detail screen under
 * request code 17. onActivityResult then marks the reported position as read in the list.
 */
package prof.wang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.greenrobot.eventbus.EventBus;

import prof.wang.analytics.MineEvent;
import prof.wang.api.PWHttpEngine;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.extra.CoroutineExtKt;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.utils.DialogUtil;
import prof.wang.data.ContentReturnData;
import prof.wang.data.MessageItemData;
import prof.wang.data.MessageListData;
import prof.wang.holders.BlankHolderR;
import prof.wang.views.BaseRefreshRecycleViewListBinder;
import prof.wang.views.BottomRefreshHelper;
import prof.wang.views.MessageItemBinder;

public final class PersonalMyMessageActivity extends ToolbarActivity {
    /**
     * Request code for both the web-view and the detail launch; onActivityResult acts only on this
     * code.
     */
    private static final int RESULT_CODE_GO_DETAILS = 17;
    private HashMap findViewCache;
    private FrameLayout contentView;
    /**
     * Next page number for getNextData. Every first-page response resets it to 2, and every
     * next-page response adds 1. For example, the initial load sets 2, and one load-more asks for
     * page 2 and leaves 3.
     */
    private int currentPage = 1;
    /**
     * Assigned in onCreate; the callbacks below reach it through getMessageBinder and assume it is
     * set.
     */
    public BaseRefreshRecycleViewListBinder<MessageItemData> messageBinder;
    private String messageType = "account";
    /**
     * Set to 20 in onCreate and used as the page size of every list request.
     */
    private int pageSize;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final void setCurrentPage(int i) {
        this.currentPage = i;
    }

    public final BaseRefreshRecycleViewListBinder<MessageItemData> getMessageBinder() {
        return this.messageBinder;
    }

    /**
     * On code 200, posts a BlankHolderR on the default EventBus, flags the item at position i as
     * read and redraws only that row; otherwise shows the server error. The position is the one
     * captured at click time.
     */
    private final void setMessageRead(String str, final int i) {
        addRequest(PWHttpEngine.INSTANCE.setMessageRead(str).executeAsync(new HttpEngine.DataListener<ContentReturnData>() {
            @Override
            public void onData(int id, ContentReturnData data) {
                if (data.getCode() == 200) {
                    EventBus.getDefault().post(new BlankHolderR());
                    ((MessageItemData) PersonalMyMessageActivity.this.getMessageBinder().getItem(i)).setReaded(true);
                    RecyclerView.Adapter adapter = PersonalMyMessageActivity.this.getMessageBinder().getAdapter();
                    if (adapter != null) {
                        adapter.notifyItemChanged(i);
                    }
                } else {
                    DialogUtil.Companion.showToast(data.getErrorMsg());
                }
            }
        }, Reflection.getOrCreateKotlinClass(ContentReturnData.class), -1));
    }

    /**
     * Always asks for page 1. When z is true the list is replaced through setData (initial load);
     * when false, through refreshData (pull-to-refresh). A null result list becomes an empty one.
     * On failure the list is cleared with setData whatever z is, and a toast is shown.
     */
    private final void getData(final boolean z) {
        addRequest(PWHttpEngine.INSTANCE.getSystemMessageList(this.pageSize, 1, this.messageType).executeAsync(new HttpEngine.DataListener<MessageListData>() {
            @Override
            public void onData(int id, MessageListData data) {
                // Set before the result code is checked, so even a failed first load makes the
                // next load-more ask for page 2.
                PersonalMyMessageActivity.this.setCurrentPage(2);
                if (data.getCode() == 200) {
                    if (z) {
                        List<MessageItemData> datas = data.getDatas();
                        PersonalMyMessageActivity.this.getMessageBinder().setData(datas == null ? new ArrayList() : datas);
                    } else {
                        PersonalMyMessageActivity.this.getMessageBinder().refreshData(data.getDatas() == null ? new ArrayList() : data.getDatas());
                    }
                } else {
                    PersonalMyMessageActivity.this.getMessageBinder().setData(new ArrayList());
                    DialogUtil.Companion.showToast(data.getErrorMsg());
                }
            }
        }, Reflection.getOrCreateKotlinClass(MessageListData.class), -1));
    }

    /**
     * Requests the page held in currentPage and appends its items. A failed response appends an
     * empty list and shows the error.
     */
    private final void getNextData() {
        addRequest(PWHttpEngine.INSTANCE.getSystemMessageList(this.pageSize, this.currentPage, this.messageType).executeAsync(new HttpEngine.DataListener<MessageListData>() {
            @Override
            public void onData(int id, MessageListData data) {
                PersonalMyMessageActivity activity = PersonalMyMessageActivity.this;
                // Incremented before the code check, so a failed page is not asked for again:
                // after a failed request for page 2, the next load-more asks for page 3.
                activity.setCurrentPage(activity.getCurrentPage() + 1);
                if (data.getCode() == 200) {
                    List<MessageItemData> datas = data.getDatas();
                    PersonalMyMessageActivity.this.getMessageBinder().appendData(datas == null ? new ArrayList() : datas);
                } else {
                    PersonalMyMessageActivity.this.getMessageBinder().appendData(new ArrayList());
                    DialogUtil.Companion.showToast(data.getErrorMsg());
                }
            }
        }, Reflection.getOrCreateKotlinClass(MessageListData.class), -1));
    }

    @Override
    public View findCachedView(int i) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * Only the request code is checked, not the result code. A null intent changes nothing, and a
     * missing "position" extra falls back to 0, which marks row 0 as read.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == RESULT_CODE_GO_DETAILS) {
            Integer num = intent != null ? Integer.valueOf(intent.getIntExtra("position", 0)) : null;
            if (num != null) {
                int intValue = num.intValue();
                ((MessageItemData) this.messageBinder.getItem(intValue)).setReaded(true);
                RecyclerView.Adapter adapter = this.messageBinder.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemChanged(intValue);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.contentView = new FrameLayout(this);
        setContentView(this.contentView);
        this.messageType = getIntent().hasExtra("message_type") ? getIntent().getStringExtra("message_type") : "account";
        this.pageSize = 20;
        // Only an exact "account" type gets the my-message title; every other type gets the
        // team-message title.
        setTitle(getString(Intrinsics.areEqual((Object) this.messageType, (Object) "account") ? R.string.pw_my_message_title : R.string.pw_my_team_message));

        // Opens a message: links go to the web view, other messages to the detail screen
        final class ItemClickAction extends Lambda implements Function2 {
            ItemClickAction() {
                super(2);
            }

            @Override
            public Object invoke(Object o, Object o1) {
                invoke((MessageItemData) o, ((Number) o1).intValue());
                return Unit.INSTANCE;
            }

            /**
             * A null title is logged as an empty string. Items with a non-empty uri are marked
             * read on the server right away through setMessageRead, using an empty id when the id
             * is null, and then open in the web view. Other items send no read request here and
             * pass their id and position to the detail screen.
             */
            public final void invoke(MessageItemData item, int position) {
                MineEvent mineEvent = new MineEvent();
                mineEvent.setMessageItemClick();
                String title = item.getTitle();
                mineEvent.setMessageTitle(title == null ? "" : title);
                mineEvent.trackEvent();
                CharSequence uri = item.getUri();
                if (uri != null && uri.length() != 0) {
                    String id = item.getId();
                    PersonalMyMessageActivity.this.setMessageRead(id != null ? id : "", position);
                    Intent intent = new Intent(PersonalMyMessageActivity.this, PWWebViewActivity.class);
                    intent.putExtra("load_type", 0);
                    intent.putExtra("url", item.getUri());
                    intent.putExtra("title", item.getTitle());
                    PersonalMyMessageActivity.this.startActivityForResult(intent, RESULT_CODE_GO_DETAILS);
                } else {
                    Intent intent = new Intent(PersonalMyMessageActivity.this, PersonalMyMessageDetailActivity.class);
                    intent.putExtra("messageId", item.getId());
                    intent.putExtra("position", position);
                    PersonalMyMessageActivity.this.startActivityForResult(intent, RESULT_CODE_GO_DETAILS);
                }
            }
        }
        // The click action must exist at construction, and initView attaches the binder's views to
        // contentView before the refresh and load-more hooks are set.
        this.messageBinder = new MessageItemBinder(this, new ItemClickAction());
        this.messageBinder.initView(this.contentView);

        final class LoadFirstPageAction extends Lambda implements Function0 {
            LoadFirstPageAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                invokeVoid();
                return Unit.INSTANCE;
            }

            public final void invokeVoid() {
                PersonalMyMessageActivity.this.getData(false);
            }
        }
        // Pull-to-refresh reloads page 1 through refreshData instead of replacing the list with
        // setData.
        this.messageBinder.setOnRefreshAction(new LoadFirstPageAction());
        this.messageBinder.setOnLoadMoreListener(new BottomRefreshHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                PersonalMyMessageActivity.this.getNextData();
            }
        });

        final class RefreshRequestAction extends Lambda implements Function1 {
            RefreshRequestAction() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((Unit) o);
                return Unit.INSTANCE;
            }

            public final void invoke(Unit it) {
                PersonalMyMessageActivity.this.getData(true);
            }
        }
        // RefreshUserAction runs first through loadAsync. Only after it finishes does
        // RefreshRequestAction load the first page with setData.
        CoroutineExtKt.then(CoroutineExtKt.loadAsync(this, RefreshUserAction.INSTANCE), new RefreshRequestAction());
    }
}
