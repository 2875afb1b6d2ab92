/*
 * Holds one static widget info reference shared across the module.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.constants;

import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

public class Constants {

    public static UZWidgetInfo WIDGET_INFO;
}
