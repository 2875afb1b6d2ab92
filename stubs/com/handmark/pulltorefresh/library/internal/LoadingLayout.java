// Stand-in for the pull-to-refresh fork's (chrisbanes Android-PullToRefresh, customised; not served)
// header/footer view: a refresh layout holding the refresh icon and a progress bar. Subclasses give the
// look of each state through the *Impl hooks.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The attrs array is not read and no labels are made here; the library's layout styles itself from
 * that array and shows pull, release and refreshing texts that its state methods set before
 * calling the hooks.
 */
public abstract class LoadingLayout extends FrameLayout {
    protected final ImageView mHeaderImage;
    protected final ProgressBar mHeaderProgress;
    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;
    private final FrameLayout mRefreshLayout;
    private boolean mUseIntrinsicAnimation;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        mRefreshLayout = new FrameLayout(context);
        mHeaderImage = new ImageView(context);
        mHeaderProgress = new ProgressBar(context);
        mRefreshLayout.addView(mHeaderImage, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        mRefreshLayout.addView(mHeaderProgress, new FrameLayout.LayoutParams(size / 2, size / 2, Gravity.CENTER));
        mHeaderProgress.setVisibility(View.GONE);
        addView(mRefreshLayout, new FrameLayout.LayoutParams(-1, size * 3 / 2));
        setLoadingDrawable(getResources().getDrawable(getDefaultDrawableResId()));
    }

    public ImageView getRefreshIcon() {
        return mHeaderImage;
    }

    public FrameLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public ProgressBar getRefreshProgress() {
        return mHeaderProgress;
    }

    public final void setLoadingDrawable(Drawable imageDrawable) {
        mHeaderImage.setImageDrawable(imageDrawable);
        mUseIntrinsicAnimation = imageDrawable instanceof AnimationDrawable;
        onLoadingDrawableSet(imageDrawable);
    }

    public final void onPull(float scaleOfLayout) {
        if (!mUseIntrinsicAnimation) onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        if (mUseIntrinsicAnimation) {
            ((AnimationDrawable) mHeaderImage.getDrawable()).start();
        } else {
            refreshingImpl();
        }
    }

    public final void reset() {
        if (mUseIntrinsicAnimation) {
            ((AnimationDrawable) mHeaderImage.getDrawable()).stop();
        } else {
            resetImpl();
        }
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();
}
