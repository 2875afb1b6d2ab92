/*
 * Holds a remark message's title, description and integer rate.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.data;

public class RemarkData {
    public String title;
    public String desc;
    public int rate;
}
