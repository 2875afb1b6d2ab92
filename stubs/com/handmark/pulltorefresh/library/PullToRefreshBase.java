// Stand-in for the pull-to-refresh fork's (chrisbanes Android-PullToRefresh, customised; not served)
// base view: a header, the refreshable view and a footer; pulling the view past its start or end
// reveals the header or footer, and letting go past its size starts a refresh that the listeners hear
// of until onRefreshComplete. Fork-only parts: OnCustomPullRefreshListener, several named
// OnRefreshListener2s, the refresh layout/icon/progress of the loading layouts, topOffset.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.NoAnimateLoadingLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only vertical pulls are handled: the orientation is fixed in the constructor and drags are
 * judged by their Y movement alone, whereas the library asks each subclass for its scroll
 * direction and also supports horizontal pulling.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public enum Orientation { VERTICAL, HORIZONTAL }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;
    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final Map<String, OnRefreshListener2<T>> mListeners = new LinkedHashMap<>();
    private OnCustomPullRefreshListener mCustomListener;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode;
    private boolean mBeingDragged;
    private boolean mRefreshing;
    private float mInitialY;
    private float mLastY;
    private int mTopOffset;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * attrs reach only LinearLayout here; the library reads its ptr XML attributes, such as the
     * mode, when it builds the view.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderLayout = new NoAnimateLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
        mFooterLayout = new NoAnimateLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, null);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(-1, -2));
        addView(mRefreshableView, new LayoutParams(-1, 0, 1f));
        addView(mFooterLayout, new LayoutParams(-1, -2));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Views given to it (children in a layout) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == mHeaderLayout || child == mRefreshableView || child == mFooterLayout) {
            super.addView(child, index, params);
        } else {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        }
    }

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public final LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    /** The header's (start) or the footer's (end) loading layout. */
    public final LoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // includeEnd is ignored, so asking for both gives the header alone; the library returns a
        // proxy that passes each call on to every layout asked for.
        return includeStart ? mHeaderLayout : mFooterLayout;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    /** Off is the DISABLED mode; on is the default mode, pulling from the start. */
    public final void setPullToRefreshEnabled(boolean enable) {
        mMode = enable ? Mode.PULL_FROM_START : Mode.DISABLED;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListeners.put("", listener);
    }

    public final void addOnRefreshListener(String name, OnRefreshListener2<T> listener) {
        mListeners.put(name, listener);
    }

    public final void setOnCustomPullRefreshListener(OnCustomPullRefreshListener listener) {
        mCustomListener = listener;
    }

    /** Height of what is pinned over the top of the refreshable view (kept for the caller). */
    public final int getTopOffset() {
        return mTopOffset;
    }

    public final void setTopOffset(int topOffset) {
        mTopOffset = topOffset;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // header and footer lie outside the view until pulled in
        post(new Runnable() {
            @Override
            public void run() {
                setPadding(getPaddingLeft(), -mHeaderLayout.getMeasuredHeight(), getPaddingRight(), -mFooterLayout.getMeasuredHeight());
            }
        });
    }

    private boolean canPull(Mode direction) {
        return mMode == direction || mMode == Mode.BOTH;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshing) return true;
                float dy = event.getY() - mLastY;
                if (Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (dy > 0 && canPull(Mode.PULL_FROM_START) && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        mBeingDragged = true;
                    } else if (dy < 0 && canPull(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        mBeingDragged = true;
                    }
                    mLastY = event.getY();
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged) {
                    mLastY = event.getY();
                    pullEvent();
                    return true;
                }
                return onInterceptTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
                    if (!mRefreshing && Math.abs(getScrollY()) >= layout.getHeight() && layout.getHeight() > 0) {
                        setRefreshing();
                    } else if (!mRefreshing) {
                        scrollTo(0, 0);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void pullEvent() {
        int scroll = mCurrentMode == Mode.PULL_FROM_START
                ? Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION)
                : Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
        scrollTo(0, scroll);
        if (mCustomListener != null) mCustomListener.onScroll(scroll);
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
        if (scroll != 0 && !mRefreshing && layout.getHeight() > 0) {
            layout.onPull(Math.abs(scroll) / (float) layout.getHeight());
            if (Math.abs(scroll) >= layout.getHeight()) {
                layout.releaseToRefresh();
            } else {
                layout.pullToRefresh();
            }
        }
    }

    /**
     * Private here, so code cannot start a refresh; the library's setRefreshing() is public.
     */
    private void setRefreshing() {
        mRefreshing = true;
        boolean start = mCurrentMode == Mode.PULL_FROM_START;
        LoadingLayout layout = start ? mHeaderLayout : mFooterLayout;
        layout.refreshing();
        scrollTo(0, start ? -layout.getHeight() : layout.getHeight());
        if (mCustomListener != null) mCustomListener.onRefreshing();
        for (OnRefreshListener2<T> listener : mListeners.values()) {
            if (start) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLayout.reset();
            mFooterLayout.reset();
            // Each scroll in this stub jumps straight to its target, where the library animates it
            // with a smooth scroll.
            scrollTo(0, 0);
            if (mCustomListener != null) mCustomListener.onRefreshFinished();
        }
    }
}
