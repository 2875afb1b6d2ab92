/*
 * Holds the image and deadline views of an image row and, as an ICountDownView, rewrites the
 * remaining-time label each time updateTimeRemaining is called.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.ViewUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalor.shareLib.util.Util;
import com.lanvalor.shareLib.view.ICountDownView;

public class ImageViewHolder implements ICountDownView {
    public ImageView mImageView;
    public TextView mDeadLine;

    public int mDeadDateline = 0;
    @Override
    public void updateTimeRemaining(long elapsedSeconds) {
        // An empty remaining-time string hides the label; otherwise the string is computed again
        // and shown.
        if(TextUtils.isEmpty(Util.Companion.getTimeRemainString(mDeadLine.getContext(), mDeadDateline, elapsedSeconds))){
            mDeadLine.setVisibility(View.GONE);
        }else{
            mDeadLine.setVisibility(View.VISIBLE);
            mDeadLine.setText(Util.Companion.getTimeRemainString(mDeadLine.getContext(),mDeadDateline, elapsedSeconds));
        }
    }
}
