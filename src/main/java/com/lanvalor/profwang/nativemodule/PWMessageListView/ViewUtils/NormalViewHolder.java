/*
 * Bundles the views of a normal message row so the adapter looks each one up once with
 * findViewById, then styles and fills it through these public fields; the holder has no behavior
 * of its own.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.ViewUtils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fields start null; the adapter assigns them right after inflating a row, before any styling or
 * data binding runs.
 */
public class NormalViewHolder {
    /** 前置View */
    public View mFrontView;

    /** 头部标题文本 */
    public TextView mHeadTitle;
    /** 头部右边浮动按钮 */
    public Button mHeadRightTopButton;
    /** 左侧按钮的父布局 */
    public LinearLayout leftBtnsLayout;
    /**  右侧按钮的父布局 */
    public LinearLayout rightBtnsLayout;
    /** item的标题 */
    public TextView mTitleTv;
    /** item的副标题 */
    public TextView mSubTitleTv;
    /** item的时间 */
    public TextView mTimeTv;
    /** 时间戳 */
    public TextView mTimeStamp;
    /** 状态信息 */
    public TextView mStatusTv;
    /** 类型标题 */
    public TextView mTypeNameTv;
    /** 底部标签文字*/
    public TextView mBottomLabel;
    /** 图标 */
    public ImageView mTypeIconIv;
    /** 消息标志*/
    public ImageView mMessageFlagIv;
}
