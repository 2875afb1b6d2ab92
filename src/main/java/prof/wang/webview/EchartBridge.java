/*
 * Exposes a fixed chart configuration string to the page's JavaScript through one
 * @JavascriptInterface getter. When no string was given, the getter returns an empty JSON object
 * so the page always receives parseable JSON.
 */
package prof.wang.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * 交给图表页的 JS 对象（页面中名为 "Android"）：页面取 getChartData() 中的图表配置（ECharts 的
 * option JSON，见 ChartData）并画出图表
 */
public class EchartBridge {
    private final Context context;
    private final String chartData;

    public EchartBridge(Context context, String chartData) {
        this.context = context;
        this.chartData = chartData;
    }

    @JavascriptInterface
    public String getChartData() {
        return chartData == null ? "{}" : chartData;
    }
}
