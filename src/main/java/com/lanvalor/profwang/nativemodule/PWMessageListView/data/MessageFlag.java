/*
 * Icon color and size for the message flag; both stay zero unless styles supply them.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.data;

public class MessageFlag {
    public int iconColor;
    public int iconSize;
}
