/*
 * Title and image of the header's right button, filled from styles.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.data;

public class HeadRightBtn {
    public String title;
    public String image;
}
