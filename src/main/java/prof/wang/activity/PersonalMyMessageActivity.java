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
import prof.wang.api.ApiClient;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.extra.CoroutineExtKt;
import prof.wang.e.o.request.HttpEngine;
import prof.wang.utils.DialogUtil;
import prof.wang.data.ContentReturnData;
import prof.wang.data.MessageItemData;
import prof.wang.data.MessageListData;
import prof.wang.event.MessageReadEvent;
import prof.wang.views.BaseRefreshRecycleViewListBinder;
import prof.wang.views.BottomRefreshHelper;
import prof.wang.views.MessageItemBinder;

public final class PersonalMyMessageActivity extends ToolbarActivity {
    private static final int RESULT_CODE_GO_DETAILS = 17;
    private HashMap _$_findViewCache;
    private FrameLayout contentView;
    private int currentPage = 1;
    public BaseRefreshRecycleViewListBinder<MessageItemData> messageBinder;
    private String messageType = "account";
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

    private final void setMessageRead(String str, final int i) {
        addRequest(ApiClient.INSTANCE.setMessageRead(str).enqueue(new HttpEngine.ResponseCallback<ContentReturnData>() {
            @Override
            public void onResponse(int id, ContentReturnData data) {
                if (data.getCode() == 200) {
                    EventBus.getDefault().a(new MessageReadEvent());
                    ((MessageItemData) PersonalMyMessageActivity.this.getMessageBinder().getItem(i)).setReaded(true);
                    RecyclerView.g_2 adapter = PersonalMyMessageActivity.this.getMessageBinder().getAdapter();
                    if (adapter != null) {
                        adapter.e(i);
                    }
                } else {
                    DialogUtil.Companion.showToast(data.getErrorMsg());
                }
            }
        }, Reflection.getOrCreateKotlinClass(ContentReturnData.class), -1));
    }

    private final void getData(final boolean z) {
        addRequest(ApiClient.INSTANCE.getSystemMessageList(this.pageSize, 1, this.messageType).enqueue(new HttpEngine.ResponseCallback<MessageListData>() {
            @Override
            public void onResponse(int id, MessageListData data) {
                PersonalMyMessageActivity.this.setCurrentPage(2);
                if (data.getCode() == 200) {
                    if (z) {
                        List<MessageItemData> datas = data.getDatas();
                        PersonalMyMessageActivity.this.getMessageBinder().initData(datas == null ? new ArrayList() : datas);
                    } else {
                        PersonalMyMessageActivity.this.getMessageBinder().refreshData(new ArrayList());
                    }
                } else {
                    PersonalMyMessageActivity.this.getMessageBinder().initData(new ArrayList());
                    DialogUtil.Companion.showToast(data.getErrorMsg());
                }
            }
        }, Reflection.getOrCreateKotlinClass(MessageListData.class), -1));
    }

    private final void getNextData() {
        addRequest(ApiClient.INSTANCE.getSystemMessageList(this.pageSize, this.currentPage, this.messageType).enqueue(new HttpEngine.ResponseCallback<MessageListData>() {
            @Override
            public void onResponse(int id, MessageListData data) {
                PersonalMyMessageActivity activity = PersonalMyMessageActivity.this;
                activity.setCurrentPage(activity.getCurrentPage() + 1);
                if (data.getCode() == 200) {
                    List<MessageItemData> datas = data.getDatas();
                    PersonalMyMessageActivity.this.getMessageBinder().addData(datas == null ? new ArrayList() : datas);
                } else {
                    PersonalMyMessageActivity.this.getMessageBinder().addData(new ArrayList());
                    DialogUtil.Companion.showToast(data.getErrorMsg());
                }
            }
        }, Reflection.getOrCreateKotlinClass(MessageListData.class), -1));
    }

    @Override
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == RESULT_CODE_GO_DETAILS) {
            Integer num = intent != null ? Integer.valueOf(intent.getIntExtra("position", 0)) : null;
            if (num != null) {
                int intValue = num.intValue();
                ((MessageItemData) this.messageBinder.getItem(intValue)).setReaded(true);
                RecyclerView.g_2 adapter = this.messageBinder.getAdapter();
                if (adapter != null) {
                    adapter.e(intValue);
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
        this.messageBinder.setOnRefreshListener(new LoadFirstPageAction());
        this.messageBinder.setOnLoadMoreListener(new BottomRefreshHelper.EventListener() {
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
        CoroutineExtKt.then(CoroutineExtKt.loadAsync(this, RefreshUserAction.INSTANCE), new RefreshRequestAction());
    }
}
