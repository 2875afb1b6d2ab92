/*
 * Holds an image message's URL and its declared width and height.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.data;

public class ImageData {
    public String imageUrl;
    public int imageWith;
    public int imageHeight;
}
