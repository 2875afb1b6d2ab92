/*
 * A loading header or footer whose pull, release and drawable callbacks do nothing, so its look
 * changes only when refreshing starts and when it is reset. In both of those it stops any image
 * animation and switches the progress indicator and image visibility according to the pull mode.
 */
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanvalor.shareLib.R;

@SuppressLint("ViewConstructor")
public class NoAnimateLoadingLayout extends LoadingLayout {

	public NoAnimateLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {

	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {

	}

	@Override
	protected void pullToRefreshImpl() {
		// NO-OP
	}

	@Override
	protected void refreshingImpl() {
		// Stopping a running animation first leaves the image at rest before its visibility is
		// changed.
		mHeaderImage.clearAnimation();

		// Pulling from the end shows the progress indicator and hides the image; pulling from the
		// start does the reverse; any other mode leaves both as they are.
		switch (mMode) {
			case PULL_FROM_END:
				mHeaderProgress.setVisibility(View.VISIBLE);
				mHeaderImage.setVisibility(View.INVISIBLE);
				break;
			case PULL_FROM_START:
				mHeaderProgress.setVisibility(View.GONE);
				mHeaderImage.setVisibility(View.VISIBLE);
				break;
			default:
				break;

		}


	}

	@Override
	protected void releaseToRefreshImpl() {
		// NO-OP
	}

	@Override
	protected void resetImpl() {
		mHeaderImage.clearAnimation();


		// Reset keeps the progress visible for the end mode and removes it from layout for the
		// start mode, then shows the image in every mode.
		switch (mMode) {
			case PULL_FROM_END:
				mHeaderProgress.setVisibility(View.VISIBLE);
				break;
			case PULL_FROM_START:
				mHeaderProgress.setVisibility(View.GONE);
				break;
			default:
				break;

		}
		mHeaderImage.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_flip;
	}

	private float getDrawableRotationAngle() {
		float angle = 0f;
		switch (mMode) {
			case PULL_FROM_END:
				if (mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
					angle = 90f;
				} else {
					angle = 180f;
				}
				break;

			case PULL_FROM_START:
				if (mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
					angle = 0;
				}
				break;
		}

		return angle;
	}

}
