// Stand-in for web.chart.view.ChartWebView (an ECharts web view whose library is not to be had): a
// WebView with JavaScript on that shows the app's chart page (assets/chart/chart.html). The page
// draws the option JSON it reads from the JS object named "Android", so it is loaded once that
// object has been handed to the view.
package web.chart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

public class ChartWebView extends WebView {
    public static final String CHART_PAGE = "file:///android_asset/chart/chart.html";

    @SuppressLint("SetJavaScriptEnabled")
    public ChartWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        loadUrl(CHART_PAGE);
    }
}
