/*
 * Reports each size change of this ListView to at most one listener: onSizeChanged lets the
 * ListView handle the change first, then forwards the same four values, new width and height
 * before the old ones.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The chat's ListView; it tells a listener when its size changes, e.g. when the keyboard opens.
 */
public class MessageListView extends ListView {

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * Only one listener is kept; calling the setter again replaces it, and null turns the
     * reporting off.
     */
    private OnSizeChangedListener mOnSizeChangedListener;

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mOnSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnSizeChangedListener != null) {
            mOnSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
