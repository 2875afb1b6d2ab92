// Stand-in for the hybrid engine's (APICloud, com.uzmap.pkg) module base: a module is built with the
// page's web view and puts its views into the window that holds that page.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

public class UZModule {
    protected Context mContext;
    protected UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mContext = webView.getContext();
    }

    public UZAppActivity getContext() {
        return (UZAppActivity) mContext;
    }

    public UZWidgetInfo getWidgetInfo() {
        return new UZWidgetInfo(mContext.getFilesDir().getPath());
    }

    /** fixedOn names the frame to lay the view on; this engine has one window, the page's. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        insertViewToCurWindow(view, params);
    }

    /** The place is in the page's units (dp), as a page's rect is. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        params.width = params.width > 0 ? UZCoreUtil.dipToPix(params.width) : params.width;
        params.height = params.height > 0 ? UZCoreUtil.dipToPix(params.height) : params.height;
        params.setMargins(UZCoreUtil.dipToPix(params.leftMargin), UZCoreUtil.dipToPix(params.topMargin),
                UZCoreUtil.dipToPix(params.rightMargin), UZCoreUtil.dipToPix(params.bottomMargin));
        ((ViewGroup) mWebView.getParent()).addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The module's setting in the widget's config.xml; this engine reads it from the system property "module.key". */
    public String getFeatureValue(String module, String key) {
        return System.getProperty(module + "." + key);
    }

    protected void onClean() {
    }
}
