/*
 * Gives scripts a message ListView, opened on its own through jsmethod_open or built inside a
 * container through config and then openModule. Both creation paths build a Config and call
 * initView, which makes the list and its MessageListAdapter; the data calls answer false while
 * mAdapter is still null. Incoming items pass through parseItems, and inside a container each
 * change in row count is followed by resizeWhenModule. getSearchAdapter builds its own Config and
 * adapter, separate from the list shown.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPWNestScrollView;
import com.lanvalor.profwang.nativemodule.PWMessageListView.adapter.MessageListAdapter;
import com.lanvalor.profwang.nativemodule.PWMessageListView.adapter.MessageListSearchAdapter;
import com.lanvalor.profwang.nativemodule.PWMessageListView.data.Config;
import com.lanvalor.profwang.nativemodule.PWMessageListView.data.ItemData;
import com.lanvalor.shareLib.BaseContainerModule;
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener;
import com.lanvalor.shareLib.container.IContainerModule;
import com.lanvalor.shareLib.container.ModuleItemStyle;
import com.lanvalor.shareLib.search.ISearchModule;
import com.lanvalor.shareLib.util.Util;
import com.lanvalor.shareLib.view.PWNestedScrollView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表模块: a ListView of messages, opened on its own or as a child of PWViewContainer (which
 * forwards its list methods here), and a search source for PWSearchContentView.
 */
public class PWMessageListView extends BaseContainerModule implements IContainerModule, ISearchModule {
    /**
     * Event name sent with the tapped row's position.
     */
    public static final String EVENT_ITEM_CLICK = "itemClick";

    /**
     * Set by jsmethod_open or config; the adapter receives this same object, so later changes to
     * it are visible there.
     */
    private Config mConfig;
    private ListView mListView;
    private MessageListAdapter mAdapter;
    /**
     * Stored by setRefreshHeader and setRefreshFooter; mRefreshListener answers them on every pull
     * and stays silent for a direction that was never set.
     */
    private UZModuleContext pullDownContext;
    private UZModuleContext pullUpContext;

    public PWMessageListView(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_open(UZModuleContext uzContext) {
        // Config reads position, size and style from this call's own JSON.
        mConfig = new Config(uzContext.get(), mContext);
        initView(uzContext, mContext);
        // Size comes from w and h, and position from x and y used as margins in a RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mConfig.w, mConfig.h);
        lp.leftMargin = mConfig.x;
        lp.topMargin = mConfig.y;
        insertViewToCurWindow(mListView, lp, mConfig.fixedOn, mConfig.fixed);
        Util.Companion.callback(uzContext, EVENT_TYPE_SHOW, -1, -1);
    }

    @Override
    public void config(UZModuleContext uzModuleContext, Context context, ModuleItemStyle style, FrameLayout viewGroup) throws JSONException {
        // The container's style is placed under "styles" so Config parses it the same way it
        // parses an opened list's JSON.
        mConfig = new Config(new JSONObject().put("styles", style.getModuleStyle()), context);
        // Set before initView, so resizeWhenModule fits the list's height to its rows from here
        // on.
        mConfig.isModule = true;
        initView(uzModuleContext, context);
        // Full width (-1); a style height of 0 means wrap content (-2), and any other value is
        // used as the height as it is.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, style.getHeight() == 0 ? -2 : style.getHeight());
        lp.topMargin = style.getY();
        lp.leftMargin = style.getX();
        viewGroup.addView(mListView, lp);
    }

    @Override
    public void openModule(UZModuleContext uzModuleContext, JSONObject json) {
        // later events go to the context that opened the module
        setCurrentUzContext(uzModuleContext);
        // Without data the rows that config built stay; with data they are replaced and the height
        // is fitted to them.
        if (json != null && !json.isNull("data")) {
            mAdapter.setData(parseItems(json.optJSONArray("data")));
            resizeWhenModule();
        }
    }

    private void initView(final UZModuleContext uzContext, Context context) {
        mListView = new ListView(context);
        mListView.setBackgroundColor(mConfig.backgroundColor);
        mListView.setVerticalScrollBarEnabled(mConfig.showScrollBar);
        // The adapter starts with the items Config parsed.
        mAdapter = new MessageListAdapter(context, mConfig.itemDatas, mConfig, getWidgetInfo());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event goes to the context that getCurrentUzContext returns when given the
                // creating context; the second value is the row position, counted from 0.
                Util.Companion.callback(getCurrentUzContext(uzContext), EVENT_ITEM_CLICK, position, -1);
            }
        });
        resizeWhenModule();
    }

    /**
     * Items without their own buttons take the list's, as Config does for the opening data.
     */
    private ArrayList<ItemData> parseItems(JSONArray datas) {
        ArrayList<ItemData> items = new ArrayList<>();
        for (int i = 0; i < datas.length(); i++) {
            ItemData itemData = new ItemData(datas.optJSONObject(i));
            // A missing leftBtns array and an empty one both end up here; the item then holds
            // mConfig's own list, not a copy, so every such item shares it.
            if (itemData.leftBtns.size() == 0) {
                itemData.setLeftBtns(mConfig.leftBtns);
            }
            if (itemData.rightBtns.size() == 0) {
                itemData.setRightBtns(mConfig.rightBtns);
            }
            items.add(itemData);
        }
        return items;
    }

    /**
     * Inside a container the list scrolls with the container, so it is as tall as its rows.
     */
    private void resizeWhenModule() {
        // Runs only inside a container, and only once the list has layout params, which it gets
        // from addView.
        if (mConfig.isModule && mListView.getLayoutParams() != null) {
            // Util.getListHeight measures from the adapter, and requestLayout makes the new height
            // take effect.
            mListView.getLayoutParams().height = Util.Companion.getListHeight(mAdapter, mListView, 0);
            mListView.requestLayout();
        }
    }

    private PullToRefreshPWNestScrollView getRefreshParent() {
        ViewParent parent = mListView == null ? null : mListView.getParent();
        // Walks up the ancestors to the first PullToRefreshPWNestScrollView; the result is null
        // when the list doesn't exist yet, isn't attached, or has no such ancestor.
        while (parent != null && !(parent instanceof PullToRefreshPWNestScrollView)) {
            parent = parent.getParent();
        }
        return (PullToRefreshPWNestScrollView) parent;
    }

    private final PullToRefreshBase.OnRefreshListener2<PWNestedScrollView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<PWNestedScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<PWNestedScrollView> refreshView) {
            // Each pull answers the stored context with an empty object and changes no rows; the
            // pull indicator stays until jsmethod_stopRefresh calls onRefreshComplete.
            if (pullDownContext != null) {
                pullDownContext.success(new JSONObject(), false);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<PWNestedScrollView> refreshView) {
            if (pullUpContext != null) {
                pullUpContext.success(new JSONObject(), false);
            }
        }
    };

    /**
     * Pulls belong to the scroll view the list sits in; the direction is added to its mode.
     */
    private void addPullDirection(PullToRefreshBase.Mode direction) {
        PullToRefreshPWNestScrollView refreshView = getRefreshParent();
        // With no refresh scroll view above the list, nothing is enabled, but the context stays
        // stored.
        if (refreshView != null) {
            PullToRefreshBase.Mode mode = refreshView.getMode();
            // Adds this direction to those already on: DISABLED or the same direction gives just
            // this direction, and anything else gives BOTH. Setting the header and then the footer
            // goes PULL_FROM_START, then BOTH.
            refreshView.setMode(mode == PullToRefreshBase.Mode.DISABLED || mode == direction ? direction : PullToRefreshBase.Mode.BOTH);
            refreshView.addOnRefreshListener("PWMessageListView", mRefreshListener);
        }
    }

    public void jsmethod_setRefreshHeader(UZModuleContext uzContext) {
        pullDownContext = uzContext;
        addPullDirection(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public void jsmethod_setRefreshFooter(UZModuleContext uzContext) {
        pullUpContext = uzContext;
        addPullDirection(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    public void jsmethod_stopRefresh(UZModuleContext uzContext) {
        // Ends the pull on the enclosing scroll view if one exists; this call sends no answer.
        PullToRefreshPWNestScrollView refreshView = getRefreshParent();
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }

    public void jsmethod_updateHeaderTitle(UZModuleContext uzContext) {
        if (mAdapter == null) {
            callback(uzContext, false);
            return;
        }
        mAdapter.updateHeaderTitle(uzContext.optString("headerTitle"), uzContext.optInt("index"));
        callback(uzContext, true);
    }

    public void jsmethod_reloadData(UZModuleContext uzContext) {
        // Missing or null data answers false and leaves the rows as they are.
        if (mAdapter == null || uzContext.isNull("data")) {
            callback(uzContext, false);
            return;
        }
        mAdapter.setData(parseItems(uzContext.optJSONArray("data")));
        resizeWhenModule();
        callback(uzContext, true);
    }

    public void jsmethod_deleteItem(UZModuleContext uzContext) {
        int index = uzContext.optInt("index");
        // Valid indexes run from 0 to count - 1.
        if (mAdapter == null || index < 0 || index >= mAdapter.getCount()) {
            callback(uzContext, false);
            return;
        }
        mAdapter.deleteItem(index);
        resizeWhenModule();
        callback(uzContext, true);
    }

    public void jsmethod_updateItem(UZModuleContext uzContext) {
        int index = uzContext.optInt("index");
        if (mAdapter == null || index < 0 || index >= mAdapter.getCount() || uzContext.isNull("data")) {
            callback(uzContext, false);
            return;
        }
        // Wrapped in a one-element array so that parseItems gives this item the list's buttons,
        // just as it does for loaded data.
        JSONArray one = new JSONArray().put(uzContext.optJSONObject("data"));
        // The adapter's list is changed directly, so notifyDataSetChanged is needed to redraw the
        // row.
        mAdapter.getItemDatas().set(index, parseItems(one).get(0));
        mAdapter.notifyDataSetChanged();
        callback(uzContext, true);
    }

    public void jsmethod_insertItem(UZModuleContext uzContext) {
        // A missing index becomes -1 and is refused; an index equal to the count appends at the
        // end.
        int index = uzContext.optInt("index", -1);
        if (mAdapter == null || index < 0 || index > mAdapter.getCount()) {
            callback(uzContext, false);
            return;
        }
        if (!uzContext.isNull("data")) {
            ArrayList<ItemData> items = parseItems(uzContext.optJSONArray("data"));
            // Items go to index, index + 1 and so on, in their given order: with 3 rows, inserting
            // A and B at 1 gives old 0, A, B, old 1, old 2.
            for (int i = 0; i < items.size(); i++) {
                mAdapter.insertData(index + i, items.get(i));
            }
            resizeWhenModule();
        }
        // An insert without data still answers true, as an append without data does.
        callback(uzContext, true);
    }

    public void jsmethod_appendData(UZModuleContext uzContext) {
        if (mAdapter == null) {
            callback(uzContext, false);
            return;
        }
        if (!uzContext.isNull("data")) {
            mAdapter.appendData(parseItems(uzContext.optJSONArray("data")));
            resizeWhenModule();
        }
        callback(uzContext, true);
    }

    /**
     * One answer {index, data} per item whose key holds the value; {} when none does.
     */
    public void jsmethod_getIndex(UZModuleContext uzContext) {
        String key = uzContext.optString("key");
        String value = uzContext.optString("value");
        if (mAdapter == null || key.isEmpty() || value.isEmpty()) {
            callback(uzContext, false);
            return;
        }
        boolean found = false;
        ArrayList<ItemData> items = mAdapter.getItemDatas();
        for (int i = 0; i < items.size(); i++) {
            // The comparison uses the raw JSON, so any key the item was given can be searched, not
            // only the parsed fields. A number 5 matches the value "5". For rows whose id is "a",
            // "b" and "a", searching id = "a" answers with index 0 and then index 2.
            if (value.equals(items.get(i).itemObj.optString(key))) {
                try {
                    uzContext.success(new JSONObject().put("index", i).put("data", items.get(i).itemObj), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                found = true;
            }
        }
        if (!found) {
            uzContext.success(new JSONObject(), false);
        }
    }

    public void jsmethod_getDataByIndex(UZModuleContext uzContext) {
        int index = uzContext.optInt("index");
        if (mAdapter == null || index < 0 || index >= mAdapter.getCount()) {
            callback(uzContext, false);
            return;
        }
        try {
            // Answers with the JSON the item was created from.
            uzContext.success(new JSONObject().put("data", mAdapter.getItemDatas().get(index).itemObj), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the switches the opening JSON carries: showFooterView, showHeadRightBtn, headRightBtnEnable.
     */
    public void jsmethod_setAttr(UZModuleContext uzContext) {
        if (mAdapter == null) {
            callback(uzContext, false);
            return;
        }
        // optBoolean uses the current value as its default, so any key left out keeps its setting.
        mConfig.showFooterView = uzContext.optBoolean("showFooterView", mConfig.showFooterView);
        mConfig.showHeadRightBtn = uzContext.optBoolean("showHeadRightBtn", mConfig.showHeadRightBtn);
        mConfig.headRightBtnEnable = uzContext.optBoolean("headRightBtnEnable", mConfig.headRightBtnEnable);
        // The rows are rebound after the change; the adapter was built with this same Config
        // object.
        mAdapter.notifyDataSetChanged();
        callback(uzContext, true);
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getSearchAdapter(UZModuleContext uzModuleContext, JSONObject style,
            JSONArray moduleItemData, RecyclerItemClickListener recyclerItemClickListener,
            List<String> regexs, String footerViewTitle) {
        try {
            // A separate Config built from the search style and data; the shown list, if any, is
            // neither read nor changed.
            Config config = new Config(new JSONObject().put("styles", style).put("data", moduleItemData), uzModuleContext.getContext());
            return new MessageListSearchAdapter(uzModuleContext.getContext(), config.itemDatas, regexs, config,
                    getWidgetInfo(), footerViewTitle, recyclerItemClickListener);
        } catch (JSONException e) {
            e.printStackTrace();
            // null is returned when building the JSON fails.
            return null;
        }
    }
}
