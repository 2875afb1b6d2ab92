// Stand-in for the pull-to-refresh fork's (not served) nested-scroll-view flavour: it pulls a
// PWNestedScrollView from its top (while its canHeaderRefresh holds) or its bottom.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvalor.shareLib.view.PWNestedScrollView;

public class PullToRefreshPWNestScrollView extends PullToRefreshBase<PWNestedScrollView> {
    public PullToRefreshPWNestScrollView(Context context) {
        super(context);
    }

    public PullToRefreshPWNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PWNestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new PWNestedScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getCanHeaderRefresh() && getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
