/*
 * Plain holder for an attachment message's title, subtitle and image string.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.data;

public class AttachmentData {
    public String title;
    public String subtitle;
    public String image;
}
