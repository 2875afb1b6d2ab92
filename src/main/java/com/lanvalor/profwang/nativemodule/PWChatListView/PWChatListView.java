/*
 * Exposes a native chat message list to a JavaScript-driven web view host. jsmethod_open inflates
 * the layout, wraps the Config item data in an adapter and inserts the view into the window at the
 * configured frame; the other jsmethod_ calls read or edit the adapter's ItemData list and answer
 * through UZModuleContext.success with a JSON object. Scrolling to the very top starts a load-more
 * cycle: a header view appears, a delayed handler message fires the loadingMoreData event, and the
 * script ends the cycle with insertItem at index 0 or getMoreDataComplete, both of which clear
 * isLoadingMoreMessage. Size changes and delayed refreshes both call smoothScrollToEnd to keep the
 * newest item in view, and the handler runs on the main looper while holding the module weakly.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvalor.profwang.nativemodule.PWChatListView.adapter.ChatNormalListAdapter;
import com.lanvalor.profwang.nativemodule.PWChatListView.constants.Constants;
import com.lanvalor.profwang.nativemodule.PWChatListView.data.Config;
import com.lanvalor.profwang.nativemodule.PWChatListView.data.ItemData;
import com.lanvalor.shareLib.util.Util;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PWChatListView extends UZModule {

    /**
     * open event
     */
    private static final String EVENT_TYPE_SHOW = "show";

    /**
     * when scroll to top event
     */
    public static final String EVENT_TYPE_LOADING_MORE_DATA = "loadingMoreData";


    public static final String EVENT_TYPE_ITEM_CLICK_AVATAR = "clickAvatar";
    public static final String EVENT_TYPE_ITEM_LONG_CLICK_AVATAR = "longClickAvatar";
    public static final String EVENT_TYPE_ITEM_CLICK_IMAGE = "clickImage";
    public static final String EVENT_TYPE_ITEM_LONG_CLICK_IMAGE = "longClickImage";
    public static final String EVENT_TYPE_ITEM_LONG_CLICK_CONTENT = "longClickContent";

    public static final String EVENT_TYPE_CLICK_ATTACHMENT = "clickAttachment";
    public static final String EVENT_TYPE_ITEM_CLICK_LINK = "clickLink";
    public static final String EVENT_TYPE_ITEM_CLICK_RETRY = "clickRetry";

    public static final String EVENT_TYPE_CLICK_REMARK = "clickRemark";

    private static final String TYPE_RIGHT = "right";

    /**
     * When more than this many items lie between the last visible item and the last item,
     * smoothScrollToEnd jumps with setSelection instead of animating.
     */
    private static final int MAX_ITEMS_TO_INVOKE_SCROLL_SHORTCUT = 20;
    /**
     * A list height change larger than this many pixels in either direction also makes
     * smoothScrollToEnd jump rather than animate.
     */
    private static final int SMOOTH_SCROLL_THRESHOLD = 200;
    /**
     * Handler message that fires the loadingMoreData event; it is queued by sendGetMoreMessage.
     */
    private static final int MSG_LOAD_DATA = 5;
    /**
     * Handler message that refreshes the adapter and then scrolls to the end; it is queued by
     * appendData.
     */
    private static final int MSG_DELAY_REFRESH = 6;
    public static final int MSG_SEND_MESSAGE = 7;


    private MessageListView mChatListView = null;


    private View mContentView;

    private ChatNormalListAdapter mAdapter;

    private Config mConfig;

    /**
     * Runs on the main looper, so delayed messages reach the views on the UI thread.
     */
    private final Handler mHandler = new MyHandler(this);
    /**
     * Gates load-more: both the scroll listener and sendGetMoreMessage require it to be true.
     */
    private boolean hasMessageMore = true;
    /**
     * Last list position that smoothScrollToEnd scrolled to. If there is no size change and the
     * last position is unchanged, it skips scrolling.
     */
    private int mLastSmoothScrollPosition;

    /**
     * Set only after the listeners, adapter and header are in place, so the scroll listener
     * ignores the top until then.
     */
    private boolean isChatListInited;

    /**
     * True from the start of a load-more until insertItem at index 0 or getMoreDataComplete. It
     * blocks further load-mores and stops the delayed refresh from scrolling to the end.
     */
    private boolean isLoadingMoreMessage;

    /**
     * Progress header at the top of the content view; it is visible only while a load-more is
     * pending.
     */
    private View mHeaderView;


    public PWChatListView(UZWebView webView) {
        super(webView);
    }

    @UzJavascriptMethod
    public void jsmethod_open(final UZModuleContext moduleContext){
        Log.i("test", "jsmethod_open");
        // Position, size, colours and initial items all come from the open call's parameters.
        mConfig = new Config(moduleContext, getContext());
        Context contex = getContext();
        Constants.WIDGET_INFO = getWidgetInfo();
        // On a reopen, the old content view is removed and a fresh one is inflated. Clearing
        // mChatListView forces the list to be looked up again in the new tree.
        if(mContentView == null){
            mContentView = View.inflate(getContext(),R.layout.pw_chat_layout, null);
        }else{
            removeViewFromCurWindow(mContentView);
            mContentView = View.inflate(getContext(),R.layout.pw_chat_layout, null);
            mChatListView = null;
        }
        if(mChatListView == null){
            mChatListView = (MessageListView) mContentView.findViewById(R.id.message_list);
        }

        FrameLayout l = (FrameLayout) mContentView.findViewById(R.id.message_list_content_fl);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) l.getLayoutParams();
        // The bottom margin is given in dp and converted to pixels here; setAttr repeats this
        // step.
        layoutParams.setMargins(0, 0, 0, UZUtility.dipToPix(mConfig.marginBottom));

        mAdapter = new ChatNormalListAdapter(contex, moduleContext, mConfig.itemDatas, mConfig, getWidgetInfo());
        // onScroll only records whether the list sits at the top; the load-more itself waits until
        // scrolling becomes idle.
        mChatListView.setOnScrollListener(new AbsListView.OnScrollListener(){
            private boolean isTop;
            private int currentScrollState;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }

            public void onScroll(AbsListView view, final int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {
                // At the top only when the first position is showing, setup is done, more data is
                // allowed and no load is already running; any other case clears isTop.
                if(firstVisibleItem == 0 && isChatListInited && hasMessageMore && !isLoadingMoreMessage){//top
                    if (mChatListView.getChildAt(0) != null) {
                        // Requires the first child's top edge to be at or above the list's top,
                        // meaning the list is fully scrolled up rather than just showing part of
                        // the first row.
                        this.isTop = mChatListView.getChildAt(0).getTop() <= 0;
                    }
                }else{
                    isTop = false;
                }
            }

            private void isScrollCompleted() {
                // Triggering only on idle means a fling still in motion at the top does not start
                // a load.
                if (this.currentScrollState == SCROLL_STATE_IDLE && this.isTop) {
                    sendGetMoreMessage(moduleContext);

                }
            }
        });

        mChatListView.setOnSizeChangedListener(new MessageListView.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Passes the height delta so the list stays anchored at the bottom. For example, a
                // shrink of 300 px gives -300, whose size exceeds SMOOTH_SCROLL_THRESHOLD, so any
                // resulting scroll is a jump.
                smoothScrollToEnd(false, h - oldh);

            }
        });

        // A 24 dp spacer header at list position 0. Because of it, adapter item n sits at list
        // position n+1, which the index math elsewhere accounts for.
        View view = new View(getContext());
        view.setLayoutParams(new AbsListView.LayoutParams(-1, UZUtility.dipToPix(24)));
        mChatListView.addHeaderView(view);
        mChatListView.setBackgroundColor(mConfig.backgroundColor);
        mChatListView.setAdapter(mAdapter);
        getContext().registerForContextMenu(mChatListView);


        mHeaderView = mContentView.findViewById(R.id.chat_header_view);
        // Kept hidden until sendGetMoreMessage shows it.
        mHeaderView.setVisibility(View.GONE);
        isChatListInited = true;


        // The content view is placed in the window at the configured x, y, w and h.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mConfig.w,mConfig.h);
        params.leftMargin = mConfig.x;
        params.topMargin = mConfig.y;
        insertViewToCurWindow(mContentView, params , mConfig.fixedOn, mConfig.fixed);

        // The show event goes out only after the view has been inserted.
        Util.Companion.callback(moduleContext, EVENT_TYPE_SHOW, -1, -1);

        if(mConfig.showScrollBar){
            mChatListView.setVerticalScrollBarEnabled(true);
        }else{
            mChatListView.setVerticalScrollBarEnabled(false);
        }
    }

    private void sendGetMoreMessage(UZModuleContext moduleContext) {
        if(hasMessageMore){

            isLoadingMoreMessage = true;

            mHeaderView.setVisibility(View.VISIBLE);

            // Removing any pending load message merges repeated triggers into one, which then
            // fires 500 ms after the last trigger.
            mHandler.removeMessages(MSG_LOAD_DATA);

            Message msg = new Message();
            // Carries the open call's context, so the loadingMoreData event is delivered to the
            // listener registered by open.
            msg.obj = moduleContext;
            msg.what = MSG_LOAD_DATA;
            mHandler.sendMessageDelayed(msg, 500);
        }
    }

    private void getHistoryMore(UZModuleContext uzModuleContext) {
        Util.Companion.callback(uzModuleContext, EVENT_TYPE_LOADING_MORE_DATA, -1, -1);
    }

    private void smoothScrollToEnd(boolean force, int listSizeChange)
    {

        int lastItemVisible = mChatListView.getLastVisiblePosition();
        int lastItemInList;

        // With the spacer header, the last list position equals getCount(): 10 items sit at
        // positions 1 to 10. Without a header it is getCount()-1.
        if(mChatListView.getHeaderViewsCount() >0){
            lastItemInList = mAdapter.getCount();
        }else{
            lastItemInList = mAdapter.getCount() - 1;
        }
        // getLastVisiblePosition reports -1 when nothing is laid out.
        if (lastItemVisible < 0 || lastItemInList < 0)
        {
            // ListView is empty
            return;
        }

        int lastVisibleItemBottom = 0;
        int lastVisibleItemHeight = 0;
        // getChildAt takes an index among visible children, so the first visible position is
        // subtracted.
        View lastChildVisible = mChatListView.getChildAt(lastItemVisible
                - mChatListView.getFirstVisiblePosition());
        if (lastChildVisible != null)
        {
            lastVisibleItemBottom = lastChildVisible.getBottom();
            lastVisibleItemHeight = lastChildVisible.getHeight();
        }

        int listHeight = mChatListView.getHeight();
        boolean lastItemTooTall = lastVisibleItemHeight > listHeight;

        // Scrolls when forced, or when the size or last position changed and the last visible
        // item's bottom, shifted by the size change, still fits above the bottom padding. That
        // means the user was already at the end. For example, with height 800, padding 0, bottom
        // 790 and change -50, 740 <= 800, so it scrolls; a bottom of 1200 means the user has
        // scrolled up, so it does not.
        boolean willScroll = force
                || ((listSizeChange != 0 || lastItemInList != mLastSmoothScrollPosition)
                && lastVisibleItemBottom + listSizeChange <= listHeight
                - mChatListView.getPaddingBottom());
        // A last item taller than the whole list is scrolled to when it is the last one visible,
        // even if willScroll is false.
        if (willScroll || (lastItemTooTall && lastItemInList == lastItemVisible))
        {
            if (Math.abs(listSizeChange) > SMOOTH_SCROLL_THRESHOLD)
            {
                // jump immediately. Animating it takes too long
                if (lastItemTooTall)
                {
                    // Aligns the tall item's bottom with the list's bottom. A negative top offset
                    // such as 800 - 1000 = -200 pushes its top above the view.
                    mChatListView.setSelectionFromTop(lastItemInList, listHeight
                            - lastVisibleItemHeight);
                } else
                {
                    mChatListView.setSelection(lastItemInList);
                }
            } else
            {

                // far from the end: jump straight to the last item instead of animating
                boolean fastScrollShortcut = lastItemInList
                        - lastItemVisible > MAX_ITEMS_TO_INVOKE_SCROLL_SHORTCUT;
                if (fastScrollShortcut)
                {
                    mChatListView.setSelection(lastItemInList);
                } else
                {
                    if (lastItemTooTall)
                    {
                        mChatListView.setSelectionFromTop(lastItemInList, listHeight
                                - lastVisibleItemHeight);
                    } else if (Build.VERSION.SDK_INT >= 14){
                        mChatListView.smoothScrollToPosition(lastItemInList);
                    }else{
                        mChatListView.setSelection(lastItemInList);

                    }
                    // Recorded only on this branch; the jump branches leave the previous value in
                    // place.
                    mLastSmoothScrollPosition = lastItemInList;
                }
            }
        }
    }

    @UzJavascriptMethod
    public void jsmethod_getIndex(final UZModuleContext context){
        String key = context.optString("key");
        String value = context.optString("value");
        // Answers false when the adapter, key, value or data list is missing.
        if(mAdapter == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || mAdapter.getItemDatas() == null){
            callback(context, false);
            return;
        }
        // Each matching item gets its own success call carrying its data-list index, which does
        // not count the header, plus its JSON, so several matches produce several replies.
        boolean contain = false;
        for (int i = 0; i < mAdapter.getItemDatas().size(); i++) {
            ItemData itemData = mAdapter.getItemDatas().get(i);
            if(itemData == null){
                continue;
            }
            JSONObject itemJson = itemData.itemObj;
            // Compares through optString, so a numeric field matches its text form.
            if(value.equals(itemJson.optString(key))){
                JSONObject ret = new JSONObject();
                try {
                    ret.put("index", i);
                    ret.put("data", itemJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                contain = true;
                context.success(ret, false);
            }
        }

        // When nothing matches, the reply is an empty object rather than status false.
        if(!contain){
            JSONObject ret = new JSONObject();
            context.success(ret, false);
        }

    }

    @UzJavascriptMethod
    public void jsmethod_setAttr(final UZModuleContext moduleContext){
        // Only y, h and marginBottom can change; x and w keep their values from open.
        if(!moduleContext.isNull("y")){
            mConfig.y = moduleContext.optInt("y");
        }
        if(!moduleContext.isNull("h")){
            mConfig.h = moduleContext.optInt("h");
        }

        if(!moduleContext.isNull("marginBottom")){
            mConfig.marginBottom = moduleContext.optInt("marginBottom");
        }

        // The view is removed and reinserted so that the new frame takes effect. No reply is sent
        // when the list is not open.
        if(mChatListView != null){
            removeViewFromCurWindow(mContentView);
            FrameLayout l = (FrameLayout) mContentView.findViewById(R.id.message_list_content_fl);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) l.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, UZUtility.dipToPix(mConfig.marginBottom));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mConfig.w, mConfig.h);
            params.leftMargin = mConfig.x;
            params.topMargin = mConfig.y;
            insertViewToCurWindow(mContentView, params, mConfig.fixedOn, mConfig.fixed);
            callback(moduleContext, true);
        }
    }


    /**
     * Shared reply of the form {"status": bool}; false marks a missing adapter or invalid input.
     */
    public void callback(UZModuleContext uzContext, boolean status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uzContext.success(ret, false);
    }

    @UzJavascriptMethod
    public void jsmethod_getDataByIndex(final UZModuleContext uzContext){
        if(mAdapter == null || mAdapter.getItemDatas() == null){
            callback(uzContext, false);
            return;
        }
        int index = uzContext.optInt("index");
        // Accepts indexes from 0 to size-1 only.
        if(index < 0 || index >= mAdapter.getItemDatas().size()){
            callback(uzContext, false);
            return;
        }
        ItemData itemData = mAdapter.getItemDatas().get(index);
        JSONObject ret = new JSONObject();
        try {
            ret.put("data", itemData.itemObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uzContext.success(ret,false);
    }

    @UzJavascriptMethod
    public void jsmethod_reloadData(final UZModuleContext uzContext){
        if(mAdapter == null){
            callback(uzContext, false);
            return;
        }
        if(!uzContext.isNull("data")){
            // Replaces the whole item list rather than merging into it.
            JSONArray datas = uzContext.optJSONArray("data");
            ArrayList<ItemData> itemDatas = new ArrayList<>();
            for (int i = 0; i < datas.length(); i++) {
                ItemData itemData = new ItemData(datas.optJSONObject(i));
                itemDatas.add(itemData);
            }
            mAdapter.setDatas(itemDatas);
            mAdapter.notifyDataSetChanged();
            callback(uzContext, true);
        }else{
            callback(uzContext, false);
        }
    }

    @UzJavascriptMethod
    public void jsmethod_deleteItem(final UZModuleContext uzContext){
        int index = uzContext.optInt("index");
        if(mAdapter == null){
            callback(uzContext, false);
        }else if(index >= 0 && index < mAdapter.getCount()){
            mAdapter.deleteItem(index);
            callback(uzContext, true);
        }else{
            callback(uzContext, false);
        }
    }

    @UzJavascriptMethod
    public void jsmethod_updateItem(final UZModuleContext uzContext){
        int index = uzContext.optInt("index");
        if(mAdapter == null){
            callback(uzContext, false);
        }else if(index >= 0 && index < mAdapter.getCount()){
            if(!uzContext.isNull("data")){
                JSONObject dataObj = uzContext.optJSONObject("data");
                ItemData data = new ItemData(dataObj);
                // Replaces the item in place in the adapter's own list, then redraws.
                mAdapter.getItemDatas().set(index, data);
                mAdapter.notifyDataSetChanged();
                callback(uzContext, true);
            }else{
                callback(uzContext, false);
            }
        }else{
            callback(uzContext, false);
        }
    }

    @UzJavascriptMethod
    public void jsmethod_getCount(final UZModuleContext uzContext){
        // Sends no reply when the list has not been opened.
        if(mAdapter != null){
            JSONObject ret = new JSONObject();
            try {
                ret.put("count", mAdapter.getCount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            uzContext.success(ret,false);
        }
    }

    @UzJavascriptMethod
    public void jsmethod_insertItem(final UZModuleContext uzContext){

        if(mAdapter == null){
            callback(uzContext, false);
            return;
        }

        // Appends at the end by default; an index equal to the count is also accepted as an
        // append.
        int index = mAdapter.getCount();

        if(!uzContext.isNull("index")){
            index = uzContext.optInt("index");
        }

        if(index < 0 || index > mAdapter.getCount()){
            callback(uzContext, false);
            return;
        }
        if(!uzContext.isNull("data")){
            ArrayList<ItemData> list = new ArrayList<>();
            JSONArray datas = uzContext.optJSONArray("data");
            for (int i = 0; i < datas.length(); i++) {
                ItemData itemData = new ItemData(datas.optJSONObject(i));
                list.add(itemData);
            }

            mAdapter.insertData(index, list);

            // Index 0 means older history was prepended, which is the answer to a load-more.
            if(index == 0){


                if(list.size()>0 && mChatListView != null){


                    int progressHeight = UZUtility.dipToPix(24);
                    int headViewCount = mChatListView.getHeaderViewsCount();

                    // Keeps the previously first message where it was. With the header and 5 new
                    // items, the old first item is now at list position 6, placed 24 dp below the
                    // top, matching the progress header height.
                    mChatListView.setSelectionFromTop(headViewCount >0 ? list.size()+1:list.size(), progressHeight);


                }
                // Ends the load-more cycle, so delayed refreshes may scroll to the end again.
                isLoadingMoreMessage = false;

            }
            callback(uzContext, true);
        }else{
            callback(uzContext, true);
        }

    }

    @UzJavascriptMethod
    public void jsmethod_appendData(final UZModuleContext uzContext){
        if(mAdapter == null){
            callback(uzContext, false);
            return;
        }
        if(!uzContext.isNull("data")){
            ArrayList<ItemData> list = new ArrayList<>();
            JSONArray datas = uzContext.optJSONArray("data");
            for (int i = 0; i < datas.length(); i++) {
                ItemData itemData = new ItemData(datas.optJSONObject(i));
                list.add(itemData);
            }

            mAdapter.appendData(list);

        }

        // true jumps straight to the bottom. false schedules a refresh 200 ms later, merged with
        // any pending one, which scrolls only if the user is near the end. When the key is absent,
        // neither happens.
        if(!uzContext.isNull("forceScrollToBottom")){
            if(uzContext.optBoolean("forceScrollToBottom")){
                scrollToBottom();
            }else{
                mHandler.removeMessages(MSG_DELAY_REFRESH);
                mHandler.sendEmptyMessageDelayed(MSG_DELAY_REFRESH, 200);
            }
        }

        callback(uzContext, true);
    }

    @UzJavascriptMethod
    public void jsmethod_getMoreDataComplete(final UZModuleContext uzContext){
        if(mAdapter == null){
            callback(uzContext, false);
            return;
        }else {
            // Hides the progress header and ends the load-more cycle without adding data.
            mHeaderView.setVisibility(View.GONE);
            isLoadingMoreMessage = false;
            callback(uzContext, true);
        }
    }

    @UzJavascriptMethod
    public void jsmethod_scrollToBottom(final UZModuleContext uzContext){
        scrollToBottom();
    }

    private void scrollToBottom() {
        // The list is captured locally so that the posted task uses the list that existed when the
        // call was made.
        final MessageListView listView = mChatListView;
        if (listView == null) {
            return;
        }
        // Selection runs 100 ms later on the list's queue, after work already queued, such as the
        // layout for newly added items.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same last-position rule as smoothScrollToEnd: getCount() with the spacer header,
                // otherwise getCount()-1.
                listView.setSelection(listView.getHeaderViewsCount() >0 ? mAdapter.getCount():mAdapter.getCount()-1);

            }
        }, 100);
    }

    public void jsmethod_setRefreshHeader(final UZModuleContext uzContext){
        if(mChatListView != null){
        }
    }

    @UzJavascriptMethod
    public void jsmethod_hide(final UZModuleContext uzContext){
        // Only the list is hidden; the content view stays in the window.
        if(mChatListView != null){
            mChatListView.setVisibility(View.GONE);
        }
    }

    @UzJavascriptMethod
    public void jsmethod_show(final UZModuleContext uzContext){
        if(mChatListView != null){
            mChatListView.setVisibility(View.VISIBLE);
        }
    }

    @UzJavascriptMethod
    public void jsmethod_close(final UZModuleContext moduleContext){
        // Removes the view but keeps the adapter, so data calls still answer after close.
        removeViewFromCurWindow(mContentView);
        mChatListView = null;
    }

    @UzJavascriptMethod
    public void jsmethod_showPopMenu(final UZModuleContext uzContext) {
        // A missing index defaults to -1 and fails; the index is checked only for this and is not
        // otherwise used.
        int index = uzContext.optInt("index", -1);
        if(index > -1){
            JSONArray jsonArray = uzContext.optJSONArray("menus");
            if(jsonArray != null && jsonArray.length() > 0){
                String[] items = new String[jsonArray.length()];
                for(int i = 0; i < jsonArray.length(); i++){
                    items[i] = jsonArray.optJSONObject(i).optString("title");
                }
                // The chosen row is reported through the same context as menuIndex, together with
                // status true.
                AlertDialog dialog = new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("menuIndex", which);
                            ret.put("status", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        uzContext.success(ret, false);
                    }
                }).create();
                dialog.show();
            }else{
                callback(uzContext, false);
            }
        }else{
            callback(uzContext, false);
        }
    }


    /**
     * The weak reference lets pending delayed messages run without keeping a released module
     * alive; they are dropped once it is collected.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<PWChatListView> mWidget;
        public MyHandler(PWChatListView fragment) {
            super(Looper.getMainLooper());
            mWidget = new WeakReference<PWChatListView>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final PWChatListView widget = mWidget.get();
            if(widget != null){
                switch (msg.what) {
                    case MSG_LOAD_DATA:
                        widget.getHistoryMore((UZModuleContext)msg.obj);
                        break;

                    // Refreshes the adapter, then scrolls to the end unless a load-more is
                    // running, so prepended history does not pull the view to the bottom.
                    case MSG_DELAY_REFRESH:
                        if(widget.mAdapter != null){
                            widget.mAdapter.notifyDataSetChanged();
                            if(!widget.isLoadingMoreMessage && widget.mChatListView != null){
                                // Posting the scroll lets the layout triggered by
                                // notifyDataSetChanged run first, so smoothScrollToEnd reads the
                                // new positions.
                                widget.mChatListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        widget.smoothScrollToEnd(false, 0);
                                    }
                                });
                            }
                        }

                        break;

                    default:
                        break;
                }
            }
        }
    }


    @Override
    protected void onClean() {
        super.onClean();
    }


}
