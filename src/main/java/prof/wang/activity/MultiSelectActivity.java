package prof.wang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import prof.wang.ResourceIds;
import prof.wang.core.activitys.BaseActionBarActivity;
import prof.wang.core.components.SearchView;
import prof.wang.data.IssueOriginFilter;
import prof.wang.data.ListBtnData;
import prof.wang.holders.NotifyCloudEvent;
import prof.wang.holders.NotifyIssueLevelEvent;
import prof.wang.holders.NotifyIssueOriginEvent;
import prof.wang.holders.NotifyIssueTypeEvent;
import prof.wang.holders.NotifyPeriodEvent;
import prof.wang.holders.NotifyWayEvent;
import prof.wang.holders.ScreenCloudEvent;
import prof.wang.holders.ScreenOriginEvent;
import prof.wang.views.BaseRecycleViewListBinder;
import prof.wang.views.MultiSelectBinder;

@Metadata(d1 = "\0T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\0 52\u00020\u0001:\u00015B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010%\u001a\u00020&H\u0016J\"\u0010'\u001a\u00020&2\u0006\u0010(\u001a\u00020)2\u0006\u0010*\u001a\u00020)2\b\u0010+\u001a\u0004\u0018\u00010,H\u0014J\u0012\u0010-\u001a\u00020&2\b\u0010.\u001a\u0004\u0018\u00010/H\u0014J \u00100\u001a\u00020&2\u0016\u00101\u001a\u0012\u0012\u0004\u0012\u00020\u00160\u0015j\b\u0012\u0004\u0012\u00020\u0016`\u0017H\u0002J\u0018\u00102\u001a\u00020&2\u0006\u00103\u001a\u00020\u001d2\u0006\u00104\u001a\u00020\nH\u0002R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001a\u0010\u000f\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\f\"\u0004\b\u0011\u0010\u000eR\u001a\u0010\u0012\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\f\"\u0004\b\u0013\u0010\u000eR*\u0010\u0014\u001a\u0012\u0012\u0004\u0012\u00020\u00160\u0015j\b\u0012\u0004\u0012\u00020\u0016`\u0017X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001bR\u001a\u0010\u001c\u001a\u00020\u001dX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u001f\"\u0004\b \u0010!R\u001c\u0010\"\u001a\u0004\u0018\u00010\u001dX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b#\u0010\u001f\"\u0004\b$\u0010!\u00a8\u00066", d2 = {"Lprof/wang/activity/MultiSelectActivity;",
        "Lprof/wang/core/activitys/BaseActionBarActivity;", "()V", "binder", "Lprof/wang/views/MultiSelectBinder;",
        "getBinder", "()Lprof/wang/views/MultiSelectBinder;", "setBinder", "(Lprof/wang/views/MultiSelectBinder;)V",
        "hasAll", "", "getHasAll", "()Z", "setHasAll", "(Z)V", "hasSearch", "getHasSearch", "setHasSearch", "isSingle",
        "setSingle", "mData", "Ljava/util/ArrayList;", "Lprof/wang/data/ListBtnData;", "Lkotlin/collections/ArrayList;",
        "getMData", "()Ljava/util/ArrayList;", "setMData", "(Ljava/util/ArrayList;)V", "mTitle", "", "getMTitle",
        "()Ljava/lang/String;", "setMTitle", "(Ljava/lang/String;)V", "type", "getType", "setType", "finish", "",
        "onActivityResult", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate",
        "savedInstanceState", "Landroid/os/Bundle;", "postResultData", "datas", "searchCloudService", "searchValue",
        "focus", "Companion", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class MultiSelectActivity extends BaseActionBarActivity {
    public String mTitle;
    private boolean hasAll;
    private boolean isSingle;
    private boolean hasSearch;
    public ArrayList<ListBtnData> mData;
    private MultiSelectBinder binder;
    private String type;
    private HashMap _$_findViewCache;

    static {
        new Companion(null);
    }

    public MultiSelectActivity() {
        super();
    }

    public final MultiSelectBinder getBinder() {
        return binder;
    }

    public final boolean isSingle() {
        return isSingle;
    }

    public final ArrayList<ListBtnData> getMData() {
        return mData;
    }

    private final void searchCloudService(String searchValue, boolean focus) {
        BaseRecycleViewListBinder listBinder = binder;
        if (listBinder != null) {
            Iterable iterable = mData;
            Collection collection = new ArrayList<>();
            for (Object item : iterable) {
                ListBtnData data = (ListBtnData) item;
                boolean matches = true;
                // While searching, only items whose name contains a non-empty search value are kept
                if (focus) {
                    String name = data.getName();
                    if (name == null || !f.m0.m.a((CharSequence) name, (CharSequence) searchValue, false, 2, (Object) null)
                            || searchValue.length() == 0) {
                        matches = false;
                    }
                }
                if (matches) {
                    collection.add(item);
                }
            }
            listBinder.setData(f.c0.k.c(collection));
        }
    }

    private final void postResultData(ArrayList<ListBtnData> datas) {
        String type = this.type;
        if (type != null) {
            EventBus eventBus;
            Object event;
            switch (type) {
                case "type_notify_cloud":
                    eventBus = EventBus.getDefault();
                    event = new NotifyCloudEvent(datas);
                    break;
                case "type_notify_issue_origin":
                    eventBus = EventBus.getDefault();
                    event = new NotifyIssueOriginEvent(datas);
                    break;
                case "type_screen_cloud":
                    eventBus = EventBus.getDefault();
                    event = new ScreenCloudEvent(datas);
                    break;
                case "type_notify_way":
                    eventBus = EventBus.getDefault();
                    event = new NotifyWayEvent(datas);
                    break;
                case "type_notify_issue_level":
                    eventBus = EventBus.getDefault();
                    event = new NotifyIssueLevelEvent(datas);
                    break;
                case "type_notify_period":
                    eventBus = EventBus.getDefault();
                    event = new NotifyPeriodEvent(datas);
                    break;
                case "type_notify_issue_type":
                    eventBus = EventBus.getDefault();
                    event = new NotifyIssueTypeEvent(datas);
                    break;
                case "type_screen_origin":
                    eventBus = EventBus.getDefault();
                    event = new ScreenOriginEvent(datas);
                    break;
                default:
                    return;
            }
            eventBus.post(event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == -1) {
            ArrayList<ListBtnData> list = mData;
            f.c0.k.h(list).setName(data != null ? data.getStringExtra("result_from_value") : null);
            isSingle = false;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wangjiao.prof.wang.R.layout.pw_activity_mutiselect);
        ArrayList parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("data_list");
        mData = parcelableArrayListExtra;
        mTitle = getIntent().getStringExtra("data_title");
        hasAll = getIntent().getBooleanExtra("data_all", false);
        isSingle = getIntent().getBooleanExtra("data_single", false);
        hasSearch = getIntent().getBooleanExtra("data_search", false);
        type = getIntent().getStringExtra("data_type");
        setTitle(mTitle);
        setTitleDividerVisible(!hasSearch);
        RelativeLayout searchLayout = (SearchView) findCachedView(ResourceIds.pw_search_cloud_service_sv);
        searchLayout.setVisibility(hasSearch ? View.VISIBLE : View.GONE);
        // Runs when an item is picked: the alert hub origin asks for more input first
        final class SelectionHandler extends Lambda implements Function0 {
            SelectionHandler() {
                super(0);
            }

            @Override
            public Object invoke() {
                run();
                return Unit.INSTANCE;
            }

            public final void run() {
                Iterable iterable = MultiSelectActivity.this.getMData();
                if (iterable != null) {
                    for (ListBtnData data : (Iterable<ListBtnData>) iterable) {
                        if (Intrinsics.areEqual((Object) data.getIdStr(), (Object) IssueOriginFilter.ALERTHUB.getValue())
                                && data.getSelected()) {
                            Intent intent = new Intent(MultiSelectActivity.this, IssueFromActivity.class);
                            MultiSelectActivity.this.startActivityForResult(intent, 1);
                            return;
                        }
                    }
                }
                if (MultiSelectActivity.this.isSingle()) {
                    MultiSelectActivity.this.postResultData(MultiSelectActivity.this.getMData());
                    MultiSelectActivity.this.finish();
                }
            }
        }
        binder = new MultiSelectBinder(this, hasAll, isSingle, new SelectionHandler());
        BaseRecycleViewListBinder listBinder = binder;
        if (listBinder != null) {
            FrameLayout container = (FrameLayout) findCachedView(ResourceIds.pw_muti_select_fl);
            listBinder.attachTo(container);
        }
        BaseRecycleViewListBinder refreshBinder = binder;
        if (refreshBinder != null) {
            refreshBinder.setRefreshEnabled(false);
        }
        BaseRecycleViewListBinder dataBinder = binder;
        if (dataBinder != null) {
            dataBinder.setData(mData);
        }
        final class SearchTextHandler extends Lambda implements Function2 {
            SearchTextHandler() {
                super(2);
            }

            @Override
            public Object invoke(Object key, Object focus) {
                onSearchText((String) key, ((Boolean) focus).booleanValue());
                return Unit.INSTANCE;
            }

            public final void onSearchText(String key, boolean focus) {
                MultiSelectBinder selectBinder = MultiSelectActivity.this.getBinder();
                if (focus) {
                    if (selectBinder != null) {
                        selectBinder.onSearchFocused();
                    }
                } else if (selectBinder != null) {
                    selectBinder.onSearchUnfocused();
                }
                MultiSelectActivity.this.searchCloudService(f.m0.m.f((CharSequence) key).toString(), focus);
            }
        }
        ((SearchView) findCachedView(ResourceIds.pw_search_cloud_service_sv)).setSearchTextListener(new SearchTextHandler());
    }

    @Override
    public void finish() {
        if (!isSingle) {
            postResultData(mData);
        }
        super.finish();
    }

    @Override
    public View findCachedView(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
