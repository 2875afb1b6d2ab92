/*
 * Draws only the four corner brackets of a focus frame, each as two filled rectangles in the
 * border color, sized from a FocusStyle. The constructor copies the border width, corner length
 * and converted width and height into final fields once, so later changes to those style values do
 * not move the brackets. onDraw rereads only the border color, on every draw.
 */
package com.lanvalor.profwang.nativemodule.PWFNScannerExtra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.lanvalor.profwang.nativemodule.PWFNScannerExtra.data.FocusStyle;
import com.uzmap.pkg.uzkit.UZUtility;

public class FocusView extends View {

    private final FocusStyle mFocusStyle;
    private final Paint mPaint;

    private final int BORDER_WIDTH;
    private final int BORDER_LENGTH;

    /**
     * These are the inner edges of the frame; the border strips sit just outside them, so the
     * outer edges land at 0 and at the full converted width and height.
     */
    private final int RECT_LEFT;
    private final int RECT_TOP;
    private final int RECT_BOTTOM;
    private final int RECT_RIGHT;

    public FocusView(Context context, FocusStyle focusStyle) {
        super(context);
        mFocusStyle = focusStyle;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BORDER_WIDTH = mFocusStyle.focusBorderWidth;
        BORDER_LENGTH = mFocusStyle.focusBorderCornerLength;
        RECT_LEFT = BORDER_WIDTH;
        RECT_TOP = BORDER_WIDTH;
        // With border width 4 and dipToPix returning 200, bottom is 4 + 200 - 8 = 196, so the
        // bottom strip spans 196 to 200.
        RECT_BOTTOM = RECT_TOP + UZUtility.dipToPix(focusStyle.height) - BORDER_WIDTH * 2;
        RECT_RIGHT = RECT_LEFT + UZUtility.dipToPix(focusStyle.width) - BORDER_WIDTH * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Horizontal strips cover the corner square and reach BORDER_LENGTH past the inner edge,
        // while vertical strips start at the inner edge, so the two never overlap.
        mPaint.setColor(mFocusStyle.focusBorderColor);
        // 左上-横
        canvas.drawRect(RECT_LEFT - BORDER_WIDTH, RECT_TOP - BORDER_WIDTH, RECT_LEFT + BORDER_LENGTH, RECT_TOP, mPaint);
        // 左下-横
        canvas.drawRect(RECT_LEFT - BORDER_WIDTH, RECT_BOTTOM, RECT_LEFT + BORDER_LENGTH, RECT_BOTTOM + BORDER_WIDTH, mPaint);
        // 左上-竖
        canvas.drawRect(RECT_LEFT - BORDER_WIDTH, RECT_TOP, RECT_LEFT, RECT_TOP + BORDER_LENGTH, mPaint);
        // 左下-竖
        canvas.drawRect(RECT_LEFT - BORDER_WIDTH, RECT_BOTTOM - BORDER_LENGTH, RECT_LEFT, RECT_BOTTOM, mPaint);
        // 右上-横
        canvas.drawRect(RECT_RIGHT - BORDER_LENGTH, RECT_TOP - BORDER_WIDTH, RECT_RIGHT + BORDER_WIDTH, RECT_TOP, mPaint);
        // 右下-横
        canvas.drawRect(RECT_RIGHT - BORDER_LENGTH, RECT_BOTTOM, RECT_RIGHT + BORDER_WIDTH, RECT_BOTTOM + BORDER_WIDTH, mPaint);
        // 右上-竖
        canvas.drawRect(RECT_RIGHT, RECT_TOP, RECT_RIGHT + BORDER_WIDTH, RECT_TOP + BORDER_LENGTH, mPaint);
        // 右下-竖
        canvas.drawRect(RECT_RIGHT, RECT_BOTTOM - BORDER_LENGTH, RECT_RIGHT + BORDER_WIDTH, RECT_BOTTOM, mPaint);
    }
}
