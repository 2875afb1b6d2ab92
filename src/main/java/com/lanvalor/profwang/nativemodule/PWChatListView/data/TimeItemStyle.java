/*
 * Timestamp text color and size; each sender style holds its own copy.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.data;

public class TimeItemStyle {
    public int timeColor;
    public int timeSize;
}
