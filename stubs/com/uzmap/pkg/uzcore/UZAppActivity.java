// Stand-in for the hybrid engine's (APICloud, com.uzmap.pkg) activity: its window is a RelativeLayout
// holding the page's web view; modules put their views into that window.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

public class UZAppActivity extends Activity {
    private UZWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout window = new RelativeLayout(this);
        webView = new UZWebView(this);
        window.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
        setContentView(window);
    }

    /** Engine side: the page the modules of this window are built with. */
    public UZWebView getWebView() {
        return webView;
    }
}
