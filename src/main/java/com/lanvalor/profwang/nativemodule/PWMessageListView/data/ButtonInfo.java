/*
 * Style and content for one list button, with defaults kept until a field is overwritten.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.data;

import com.uzmap.pkg.uzkit.UZUtility;

public class ButtonInfo {
    public int bgColor = 0xFF388E8E;
    /**
     * Reads Config.SCREEN_WIDTH when the object is created, so it is 0 until some Config has been
     * constructed.
     */
    public int btnWidth = Config.SCREEN_WIDTH / 4;
    public int titleSize = 12;
    public int titleColor = -1;
    public int activeBgColor = -1;
    public int corner = 0;
    public int iconWidth = UZUtility.dipToPix(20);
    public String title;
    public String icon;

}
