// Stand-in for the hybrid engine's (APICloud, com.uzmap.pkg) core helpers: dp and pixel conversion
// with the screen's density.
package com.uzmap.pkg.uzcore;

import android.content.res.Resources;

public class UZCoreUtil {
    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pixToDip(int pix) {
        return Math.round(pix / Resources.getSystem().getDisplayMetrics().density);
    }
}
