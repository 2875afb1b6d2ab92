/*
 * Shows a three-page swipeable introduction with a tab cursor that tracks the pager. A start
 * button appears on the last page and closes the guide. For the activity's lifetime, a LoginEvent
 * is set up and started in onCreate and stopped and released in onDestroy.
 */
package prof.wang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.ResourceIds;
import prof.wang.adapter.GuidePagerAdapter;
import prof.wang.analytics.LoginEvent;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.components.TabCursorView;
import com.lanvalor.shareLib.view.CustomViewPager;

public final class GuideActivity
extends ToolbarActivity {
    private HashMap findViewCache;
    /**
     * Holds the three page views, in order, handed to GuidePagerAdapter.
     */
    private List<View> viewList = new ArrayList();
    /**
     * Assigned in onCreate. onDestroy uses it without a null check, so it must be created before
     * anything else in onCreate can fail.
     */
    private LoginEvent loginEvent;

    @Override
    public View findCachedView(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View)this.findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The LoginEvent is created and started before the layout is set. onDestroy undoes this in
        // reverse order, stop then release, before calling super.
        loginEvent = new LoginEvent();
        loginEvent.setup();
        loginEvent.start();
        this.setContentView(R.layout.pw_activity_guide);
        // The guide fills the screen without the toolbar's action bar.
        this.setActionBarShown(false);
        this.initView();
    }

    @Override
    protected void onDestroy() {
        loginEvent.stop();
        loginEvent.release();
        super.onDestroy();
    }

    /**
     * Inflates three pages from the same item layout and gives them to the pager. It then connects
     * the tab cursor and the page listener, and makes the start button close the activity.
     */
    private final void initView() {
        View view1 = View.inflate(this, R.layout.pw_item_guide, null);
        View view2 = View.inflate(this, R.layout.pw_item_guide, null);
        View view3 = View.inflate(this, R.layout.pw_item_guide, null);
        List<View> list = this.viewList;
        Intrinsics.checkExpressionValueIsNotNull(view1, "view1");
        list.add(view1);
        list = this.viewList;
        Intrinsics.checkExpressionValueIsNotNull(view2, "view2");
        list.add(view2);
        list = this.viewList;
        Intrinsics.checkExpressionValueIsNotNull(view3, "view3");
        list.add(view3);
        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(this.viewList);
        ((CustomViewPager)this.findCachedView(ResourceIds.guide_cvp)).setHorizontalScrollEnable(true);
        // Horizontal swiping is switched on first; the adapter is then set so the pager has its
        // three pages.
        ViewPager viewPager = (CustomViewPager)this.findCachedView(ResourceIds.guide_cvp);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "guide_cvp");
        viewPager.setAdapter(guidePagerAdapter);
        ((CustomViewPager)this.findCachedView(ResourceIds.guide_cvp)).addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                GuideActivity.this.updateStartButton(position);
            }
        });
        ((TabCursorView)this.findCachedView(ResourceIds.tab_cursor)).setupWithViewPager((CustomViewPager)this.findCachedView(ResourceIds.guide_cvp));
        ((TextView)this.findCachedView(ResourceIds.guide_start_tv)).setOnClickListener((View.OnClickListener)new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                GuideActivity.this.finish();
            }
        });
    }

    // The start button is only visible on the last guide page.
    private final void updateStartButton(int position) {
        // Page 0 or 1 makes the button INVISIBLE (4), keeping its space in the layout. Page 2
        // falls through to VISIBLE (0). Any other position returns without change. For example,
        // swiping from page 2 back to page 1 hides the button again. Before any page is selected,
        // the button keeps whatever visibility the layout gives it.
        switch (position) {
            default: {
                return;
            }
            case 0: 
            case 1: {
                TextView textView = (TextView)this.findCachedView(ResourceIds.guide_start_tv);
                Intrinsics.checkExpressionValueIsNotNull(textView, "guide_start_tv");
                textView.setVisibility(4);
                return;
            }
            case 2: 
        }
        TextView textView = (TextView)this.findCachedView(ResourceIds.guide_start_tv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "guide_start_tv");
        textView.setVisibility(0);
    }

}
