/*
 * Mutable attachment style values that Config fills from JSON, with sizes and colors stored as
 * ints.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.data;

public class AttachmentStyle {
    public int titleSize;
    public int titleColor;
    public int subtitleSize;
    public int subtitleColor;
    public int imgSize;
    public boolean titleCenterIfSubEmpty;

    public int backgroundColor;
}
