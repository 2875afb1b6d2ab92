/*
 * Header title margin, default text and empty-view header color, replaced from styles.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.data;

public class HeaderTitle {
    public int marginLeft = 12;
    public String defaultTitle = "我的消息";
    public int emptyViewHeaderColor = 0xFFFFFF;
}
