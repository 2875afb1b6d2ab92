/*
 * Shows a row of five star images and hides the trailing ones to display a rating. initView builds
 * the stars once from either constructor, and setRate only toggles their visibility afterwards.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvalor.profwang.nativemodule.PWChatListView.R;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;

public class RemarkRateView extends LinearLayout {

    public static final int STAR_COUNTS = 5;

    ArrayList<ImageView> mRemarkImages;

    public RemarkRateView(Context context) {
        super(context);
        initView();
    }

    public RemarkRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Each star is 20 dp square with 2 dp on every side, so it takes 24 dp; a full horizontal row
     * is 120 dp wide.
     */
    private void initView() {
        mRemarkImages = new ArrayList<>();
        ImageView imageView;
        LinearLayout.LayoutParams params;
        int halfMargin;
        for (int i = 0; i < STAR_COUNTS; i++) {
            imageView = new ImageView(getContext());
            params = new LinearLayout.LayoutParams(UZUtility.dipToPix(20), UZUtility.dipToPix(20));
            halfMargin = UZUtility.dipToPix(2);
            params.leftMargin = halfMargin;
            params.rightMargin = halfMargin;
            params.topMargin = halfMargin;
            params.bottomMargin = halfMargin;
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.pw_dialog_message_start_bg);
            mRemarkImages.add(imageView);
            addView(imageView);
        }
    }

    /**
     * Shows the first rate stars and sets the rest to GONE, so the row shrinks instead of leaving
     * gaps: rate 3 leaves stars 0 to 2 visible, 0 or less hides all, and 5 or more shows all.
     */
    public void setRate(int rate) {
        for (int i = 0; i < mRemarkImages.size(); i++) {
            mRemarkImages.get(i).setVisibility(i < rate ? View.VISIBLE : View.GONE);
        }
    }
    
}
