/*
 * Shows a list of ListBtnData options passed in the launching intent and reports the choices back
 * by posting an event on the default EventBus. onCreate reads the list and flags from intent
 * extras, builds a MultiSelectBinder over a frame layout and wires the optional search view to
 * searchCloudService, which filters what the binder shows. The binder calls SelectionHandler on a
 * pick. A selected alert-hub origin first opens IssueFromActivity to get a name, single-select
 * mode posts and closes at once, and multi-select mode posts from finish. postResultData picks the
 * event class from the type extra.
 */
package prof.wang.activity;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import prof.wang.ResourceIds;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.components.SearchView;
import prof.wang.data.IssueOriginFilter;
import prof.wang.data.ListBtnData;
import prof.wang.holders.ButtonListBundle;
import prof.wang.holders.ButtonListCache;
import prof.wang.holders.ButtonListContainer;
import prof.wang.holders.ButtonListModel;
import prof.wang.holders.ButtonListState;
import prof.wang.holders.ButtonListStore;
import prof.wang.holders.ButtonListHolder;
import prof.wang.holders.ButtonListWrapper;
import prof.wang.views.BaseRecycleViewListBinder;
import prof.wang.views.MultiSelectBinder;

public final class MultiSelectActivity extends ToolbarActivity {
    public String mTitle;
    /**
     * Read from data_all and only passed on to the binder.
     */
    private boolean hasAll;
    /**
     * Decides when results are posted: when true, SelectionHandler posts them, and when false,
     * finish does. onActivityResult switches it to false.
     */
    private boolean isSingle;
    private boolean hasSearch;
    public ArrayList<ListBtnData> mData;
    private MultiSelectBinder binder;
    /**
     * Read from data_type, this picks the event class in postResultData, and a null or unmatched
     * value means nothing is posted.
     */
    private String type;
    private HashMap findViewCache;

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

    /**
     * Rebuilds the binder's list from the full mData each time, so a search can both narrow and
     * widen the list. With focus false every item is kept. With focus true an item stays only if
     * its name is non-null and contains the value case-sensitively, and an empty value keeps none.
     * For example, names Apple and berry with value "b" keep only berry, while "B" keeps none.
     */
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
                    if (name == null || !StringsKt.contains(name, searchValue, false)
                            || searchValue.length() == 0) {
                        matches = false;
                    }
                }
                if (matches) {
                    collection.add(item);
                }
            }
            listBinder.setData(CollectionsKt.toMutableList(collection));
        }
    }

    /**
     * Wraps the list in the event class that matches type and posts it. For example,
     * type_notify_way posts a ButtonListStore and type_screen_origin posts a ButtonListWrapper.
     */
    private final void postResultData(ArrayList<ListBtnData> datas) {
        String type = this.type;
        if (type != null) {
            EventBus eventBus;
            Object event;
            switch (type) {
                case "type_notify_cloud":
                    eventBus = EventBus.getDefault();
                    event = new ButtonListBundle(datas);
                    break;
                case "type_notify_issue_origin":
                    eventBus = EventBus.getDefault();
                    event = new ButtonListContainer(datas);
                    break;
                case "type_screen_cloud":
                    eventBus = EventBus.getDefault();
                    event = new ButtonListHolder(datas);
                    break;
                case "type_notify_way":
                    eventBus = EventBus.getDefault();
                    event = new ButtonListStore(datas);
                    break;
                case "type_notify_issue_level":
                    eventBus = EventBus.getDefault();
                    event = new ButtonListCache(datas);
                    break;
                case "type_notify_period":
                    eventBus = EventBus.getDefault();
                    event = new ButtonListState(datas);
                    break;
                case "type_notify_issue_type":
                    eventBus = EventBus.getDefault();
                    event = new ButtonListModel(datas);
                    break;
                case "type_screen_origin":
                    eventBus = EventBus.getDefault();
                    event = new ButtonListWrapper(datas);
                    break;
                default:
                    return;
            }
            // Reached only from a matched case, because default returns before this line.
            eventBus.post(event);
        }
    }

    /**
     * Handles the reply from the IssueFromActivity that SelectionHandler launches with request
     * code 1. -1 is Activity.RESULT_OK, so a cancelled pick leaves the list and the screen
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == -1) {
            ArrayList<ListBtnData> list = mData;
            // The last list entry takes the returned result_from_value text as its name, and a
            // missing Intent gives null.
            CollectionsKt.lastOrNull(list).setName(data != null ? data.getStringExtra("result_from_value") : null);
            // Cleared so that the finish override posts mData, now carrying that name, even in
            // single-select mode.
            isSingle = false;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wangjiao.prof.wang.R.layout.pw_activity_mutiselect);
        // All inputs arrive as intent extras. Absent booleans default to false, and an absent list
        // or string comes back null.
        ArrayList parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("data_list");
        mData = parcelableArrayListExtra;
        mTitle = getIntent().getStringExtra("data_title");
        hasAll = getIntent().getBooleanExtra("data_all", false);
        isSingle = getIntent().getBooleanExtra("data_single", false);
        hasSearch = getIntent().getBooleanExtra("data_search", false);
        type = getIntent().getStringExtra("data_type");
        setTitle(mTitle);
        // Dividers are shown only when the search view is hidden.
        setDividersVisible(!hasSearch);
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
                        // Checked on every pick, before the single-select path. If any item with
                        // the alert-hub id is selected, the screen waits for IssueFromActivity and
                        // returns without posting.
                        if (Intrinsics.areEqual((Object) data.getIdStr(), (Object) IssueOriginFilter.ALERTHUB.getValue())
                                && data.getSelected()) {
                            Intent intent = new Intent(MultiSelectActivity.this, IssueFromActivity.class);
                            MultiSelectActivity.this.startActivityForResult(intent, 1);
                            return;
                        }
                    }
                }
                // In multi-select mode nothing happens here, and finish posts the choices later.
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
            // Refresh is turned off, since the items come only from the intent extra.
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
                // The search view passes in the typed key and whether it has focus, both boxed,
                // and they are unboxed here.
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
                // The key is trimmed first, so "  B " filters like "B". The focus change reaches
                // the binder before the list is replaced.
                MultiSelectActivity.this.searchCloudService(StringsKt.trim(key).toString(), focus);
            }
        }
        ((SearchView) findCachedView(ResourceIds.pw_search_cloud_service_sv)).setSearchTextListener(new SearchTextHandler());
    }

    /**
     * Posts on every close in multi-select mode, including the back button. Single-select mode has
     * already posted from SelectionHandler, unless onActivityResult cleared isSingle.
     */
    @Override
    public void finish() {
        if (!isSingle) {
            postResultData(mData);
        }
        super.finish();
    }

    /**
     * Same lazy id-to-view cache as the other screens. A null lookup is stored but retried on the
     * next call, because get returns null for it.
     */
    @Override
    public View findCachedView(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = (View) findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            findViewCache.put(id, view);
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
