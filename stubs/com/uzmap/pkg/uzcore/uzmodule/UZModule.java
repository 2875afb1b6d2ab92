// Stand-in for the hybrid engine's (APICloud, com.uzmap.pkg) module base: a module is built with the
// page's web view and puts its views into the window that holds that page.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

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

    /** A module's setting in the widget's config.xml: <feature name="module"><param name="key" value="…"/></feature>. */
    public String getFeatureValue(String module, String key) {
        try (InputStream in = new FileInputStream(new File(mContext.getFilesDir(), "widget/config.xml"))) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String feature = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "feature".equals(parser.getName())) {
                    feature = parser.getAttributeValue(null, "name");
                } else if (event == XmlPullParser.START_TAG && "param".equals(parser.getName()) && module.equals(feature)
                        && key.equals(parser.getAttributeValue(null, "name"))) {
                    return parser.getAttributeValue(null, "value");
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // no config.xml, or not readable: no setting
        }
        return null;
    }

    protected void onClean() {
    }
}
