// Stand-in for the hybrid engine's (APICloud, com.uzmap.pkg) page view: the web view a page runs in.
// Modules only take it in their constructor; the module finds its activity and window through it.
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {
    public UZWebView(Context context) {
        super(context);
    }
}
