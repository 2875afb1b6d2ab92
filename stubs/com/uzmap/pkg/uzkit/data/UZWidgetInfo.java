// Stand-in for the hybrid engine's (APICloud, com.uzmap.pkg) description of the running widget (app
// package); modules only pass it on to UZUtility.makeRealPath.
package com.uzmap.pkg.uzkit.data;

public class UZWidgetInfo {
    /** Engine side: the app's files directory, under which the widget's paths lie. */
    public final String filesDir;

    public UZWidgetInfo(String filesDir) {
        this.filesDir = filesDir;
    }
}
