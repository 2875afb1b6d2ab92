/*
 * Tip message text color, size, background color and maximum width.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.data;

public class TipItemStyle {
    public int tipColor;
    public int tipSize;
    public int tipBgColor;
    public int tipMaxWidth;
}
