package prof.wang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import prof.wang.ResourceIds;
import prof.wang.adapter.GuidePagerAdapter;
import prof.wang.analytics.LoginEvent;
import prof.wang.activity2.ToolbarActivity;
import prof.wang.core.components.TabCursorView;
import prof.wang.views.CustomViewPager;

@Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\n\u001a\u00020\u000bH\u0002J\u0012\u0010\f\u001a\u00020\u000b2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0014J\b\u0010\u000f\u001a\u00020\u000bH\u0014J\u0010\u0010\u0010\u001a\u00020\u000b2\u0006\u0010\u0011\u001a\u00020\u0012H\u0002R \u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\t\u00a8\u0006\u0013", d2 = {"Lprof/wang/activity/GuideActivity;",
        "Lprof/wang/core/activitys/BaseActionBarActivity;", "()V", "viewList", "", "Landroid/view/View;", "getViewList",
        "()Ljava/util/List;", "setViewList", "(Ljava/util/List;)V", "initView", "", "onCreate", "savedInstanceState",
        "Landroid/os/Bundle;", "onDestroy", "setViewData", "position", "", "app_prodPublishRelease"}, mv = {1, 1, 16})
public final class GuideActivity
extends ToolbarActivity {
    private HashMap _$_findViewCache;
    private List<View> viewList = new ArrayList();

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setup();
        loginEvent.start();
        this.setContentView(R.layout.pw_activity_guide);
        this.setActionBarShown(false);
        this.initView();
    }

    @Override
    protected void onDestroy() {
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setup();
        loginEvent.stop();
        loginEvent.release();
        super.onDestroy();
    }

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
        ((CustomViewPager)this._$_findCachedViewById(ResourceIds.guide_cvp)).setHorizontalScrollEnable(true);
        ViewPager viewPager = (CustomViewPager)this._$_findCachedViewById(ResourceIds.guide_cvp);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "guide_cvp");
        viewPager.setAdapter(guidePagerAdapter);
        ((CustomViewPager)this._$_findCachedViewById(ResourceIds.guide_cvp)).a(new ViewPager.OnPageChangeListener(){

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
        ((TabCursorView)this._$_findCachedViewById(ResourceIds.tab_cursor)).setupWithViewPager((CustomViewPager)this._$_findCachedViewById(ResourceIds.guide_cvp));
        ((TextView)this._$_findCachedViewById(ResourceIds.guide_start_tv)).setOnClickListener((View.OnClickListener)new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                GuideActivity.this.finish();
            }
        });
    }

    // The start button is only visible on the last guide page.
    private final void updateStartButton(int position) {
        switch (position) {
            default: {
                return;
            }
            case 0: 
            case 1: {
                TextView textView = (TextView)this._$_findCachedViewById(ResourceIds.guide_start_tv);
                Intrinsics.checkExpressionValueIsNotNull(textView, "guide_start_tv");
                textView.setVisibility(4);
                return;
            }
            case 2: 
        }
        TextView textView = (TextView)this._$_findCachedViewById(ResourceIds.guide_start_tv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "guide_start_tv");
        textView.setVisibility(0);
    }

}
