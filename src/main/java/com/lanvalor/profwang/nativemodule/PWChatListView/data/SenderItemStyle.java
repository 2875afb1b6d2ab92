/*
 * Style for sender rows: every ItemStyle field plus the error icon image, size and margins. It
 * starts as a copy of the base item style, which Config then overrides key by key from senderItem.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.data;

public class SenderItemStyle extends ItemStyle {
    public String errorImg;
    public int errorImgSize;
    public int errorImgMarginLeft;
    public int errorImgMarginRight;
    public int errorImgMarginTop;
    public int errorImgMarginBottom;

    /**
     * Requires itemStyle, its timeItemStyle and its attachmentStyle to be non-null. Fields not
     * copied here, including height, linkColor, contentMaxWidth, imageMaxWidth and itemBgImg,
     * start at 0 or null.
     */
    public SenderItemStyle(ItemStyle itemStyle) {
        avatarMarginLeft = itemStyle.avatarMarginLeft;
        avatarMarginRight = itemStyle.avatarMarginRight;
        avatarWidth = itemStyle.avatarWidth;
        avatarHeight = itemStyle.avatarHeight;
        avatarCorner = itemStyle.avatarCorner;
        avatarRound = itemStyle.avatarRound;
        placeholderImg = itemStyle.placeholderImg;
        nameMarginTop = itemStyle.nameMarginTop;
        nameMarginBottom = itemStyle.nameMarginBottom;
        nameSize = itemStyle.nameSize;
        nameColor = itemStyle.nameColor;
        contentColor = itemStyle.contentColor;
        contentSize = itemStyle.contentSize;
        contentLayoutMarginTop = itemStyle.contentLayoutMarginTop;
        contentLayoutMarginBottom = itemStyle.contentLayoutMarginBottom;
        contentLayoutMarginLeft = itemStyle.contentLayoutMarginLeft;
        contentLayoutMarginRight = itemStyle.contentLayoutMarginRight;
        imageBgColor = itemStyle.imageBgColor;

        // Builds fresh nested objects instead of sharing references, so sender overrides of the
        // time or attachment style do not alter the base style.
        timeItemStyle = new TimeItemStyle();
        timeItemStyle.timeColor = itemStyle.timeItemStyle.timeColor;
        timeItemStyle.timeSize = itemStyle.timeItemStyle.timeSize;

        attachmentStyle = new AttachmentStyle();

        attachmentStyle.backgroundColor = itemStyle.attachmentStyle.backgroundColor;
        attachmentStyle.subtitleColor = itemStyle.attachmentStyle.subtitleColor;
        attachmentStyle.subtitleSize = itemStyle.attachmentStyle.subtitleSize;
        attachmentStyle.titleColor = itemStyle.attachmentStyle.titleColor;
        attachmentStyle.titleSize = itemStyle.attachmentStyle.titleSize;
        attachmentStyle.imgSize = itemStyle.attachmentStyle.imgSize;
        attachmentStyle.titleCenterIfSubEmpty = itemStyle.attachmentStyle.titleCenterIfSubEmpty;
    }
}
