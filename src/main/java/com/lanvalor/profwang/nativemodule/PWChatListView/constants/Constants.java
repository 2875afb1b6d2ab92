/*
 * Holds one mutable static widget-info reference, null until assigned.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.constants;

import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

public class Constants {
    public static UZWidgetInfo WIDGET_INFO = null;
}
