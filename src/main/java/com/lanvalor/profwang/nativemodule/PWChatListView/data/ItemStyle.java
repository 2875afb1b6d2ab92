/*
 * Base row style: avatar geometry, name and content text, margins, link and image colors,
 * background image, and nested time and attachment styles. Config fills it, and SenderItemStyle
 * extends and copies it.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.data;

public class ItemStyle {
    public int height;
    public int avatarMarginLeft;
    public int avatarMarginRight;
    public int nameMarginLeft;
    public int nameMarginRight;
    public int avatarWidth;
    public int avatarHeight;
    public int avatarCorner;
    public boolean avatarRound;
    public String placeholderImg;
    public int nameMarginTop;
    public int nameMarginBottom;
    public int nameSize;
    public int nameColor;
    public int contentColor;
    public int contentSize;
    public int contentLayoutMarginTop;
    public int contentLayoutMarginBottom;
    public int contentLayoutMarginLeft;
    public int contentLayoutMarginRight;
    public int linkColor;
    public int contentMaxWidth;

    public TimeItemStyle timeItemStyle;

    public int imageBgColor;
    public int imageMaxWidth;

    /**
     * After Config's normalization this holds a lower-cased nine-patch file name.
     */
    public String itemBgImg;

    public AttachmentStyle attachmentStyle;
}
