/*
 * Title, font and icon styling for one entry of styles.messageStatus.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.data;

public class MessageStatus {
    public int type;

    public String title;//状态标题

    public int fontSize;
    public int fontColor;

    public int iconSize;
    public int iconColor;


}
