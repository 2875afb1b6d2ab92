/*
 * Holds chart option JSON as text, with the chart type, a subtype and a display height, and
 * rewrites layout options when the object is built. The constructor reads "data" and "type" from
 * the given JSON and, only when both keys exist, calls initData. initData parses the text, changes
 * title, grid, legend, tooltip and first-series settings depending on whether the subtype matches
 * the daily report value and on the chart type, then writes the result back into data. The daily
 * report branch also lowers chartHeight from 430 to 250. The Companion factory builds a complete
 * single-series line chart option string from labels and integer values.
 */
package prof.wang.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prof.wang.logging.Logger;

public final class ChartData {
    public static final String CHART_DATA_TYPE_BAR_GRAPH = "barGraph";
    public static final String CHART_DATA_TYPE_LINE_GRAPH = "lineGraph";
    public static final String CHART_DATA_TYPE_LIST = "list";
    public static final String CHART_DATA_TYPE_PIE_GRAPH = "pieGraph";
    public static final String CHART_DATA_TYPE_TABLE = "table";
    public static final float DAILY_REPORT_PIE_CHART_HEIGHT = 250.0f;
    public static final String LOG_TAG = "ChartData";
    public static final float NORMAL_CHART_HEIGHT = 430.0f;
    /**
     * Single holder instance for the static factory method; its constructor is private, so this is
     * the only instance.
     */
    public static final Companion Companion = new Companion();
    private final String subType;
    /**
     * Starts at 430 and is changed only by initData for the daily report subtype or by
     * setChartHeight.
     */
    private float chartHeight = NORMAL_CHART_HEIGHT;
    /**
     * Built per instance and read only while initData maps pie slice ids to colors.
     */
    private final Map<String, String> colorsMap;
    /**
     * Not final because initData replaces it with the adjusted option text and setData may replace
     * it later.
     */
    private String data;
    private final String type;

    /**
     * Any JSONException from initData propagates, for example when "data" is not text of a JSON
     * object.
     */
    public ChartData(JSONObject json, String subType) throws JSONException {
        this.subType = subType;
        // Slice colors of the daily report pie chart, keyed by the item id
        this.colorsMap = new LinkedHashMap<>();
        colorsMap.put("info", "#028BFF");
        colorsMap.put("danger", "#FF7A6A");
        colorsMap.put("warning", "#F9BA04");
        colorsMap.put("alarm", "#F9BA04");
        colorsMap.put("security", "#60D837");
        colorsMap.put("expense", "#FF2501");
        colorsMap.put("optimization", "#028BFF");
        colorsMap.put("misc", "#4AD1FF");
        colorsMap.put("report", "#8061CB");
        colorsMap.put("task", "#C24885");
        // Returning here skips initData, so a daily report without both keys keeps the 430 height
        // and an empty type.
        if (!json.has("data") || !json.has("type")) {
            this.data = new JSONObject().toString();
            this.type = "";
            return;
        }
        // The value is taken as text and parsed again in initData, so it must hold a JSON object.
        this.data = json.optString("data");
        this.type = json.optString("type");
        initData();
    }

    // Adjusts the chart options in data to the layout used by the app
    private final void initData() throws JSONException {
        JSONObject chart = new JSONObject(data);
        // Objects.equals lets a null subType fall into the else branch without throwing.
        if (Objects.equals(subType, IssueSubType.DAILY_REPORT.getValue())) {
            chartHeight = DAILY_REPORT_PIE_CHART_HEIGHT;
            // Daily report charts of any other type get only the height change; their options are
            // parsed and written back unchanged.
            if (type.equals(CHART_DATA_TYPE_PIE_GRAPH)) {
                String titleText;
                // The title is centered, and its text is kept as the fallback series name; a
                // missing title or text gives an empty name.
                if (chart.has("title")) {
                    JSONObject title = chart.optJSONObject("title");
                    JSONObject textStyle = new JSONObject();
                    textStyle.put("fontSize", 12);
                    textStyle.put("fontWeight", "normal");
                    title.put("textStyle", textStyle);
                    title.put("x", "center");
                    title.put("y", "center");
                    chart.put("title", title);
                    if (title.has("text")) {
                        titleText = title.getString("text");
                    } else {
                        titleText = "";
                    }
                } else {
                    titleText = "";
                }
                JSONObject grid;
                // An existing grid is reused, so its other keys survive and only top and width are
                // overwritten.
                if (chart.has("grid")) {
                    grid = chart.optJSONObject("grid");
                } else {
                    grid = new JSONObject();
                    chart.put("grid", grid);
                }
                grid.put("top", 100);
                grid.put("width", "75%");
                JSONObject legend;
                if (chart.has("legend")) {
                    legend = chart.optJSONObject("legend");
                } else {
                    legend = new JSONObject();
                    chart.put("legend", legend);
                }
                // The legend is pinned to the bottom, because the centered title occupies the
                // middle of the pie.
                legend.put("bottom", 0);
                legend.put("x", "center");
                legend.put("orient", "horizontal");
                JSONObject tooltip;
                if (chart.has("tooltip")) {
                    tooltip = chart.optJSONObject("tooltip");
                } else {
                    tooltip = new JSONObject();
                    chart.put("tooltip", tooltip);
                }
                tooltip.put("trigger", "item");
                tooltip.put("formatter", "{b}: {c} ({d}%)");
                // Only the first series is adjusted; an empty series array makes getJSONObject
                // throw.
                JSONArray seriesList = chart.optJSONArray("series");
                if (seriesList != null) {
                    JSONObject series = seriesList.getJSONObject(0);
                    if (!series.has("name")) {
                        series.put("name", titleText);
                    }
                    series.put("avoidLabelOverlap", false);
                    JSONArray radius = new JSONArray();
                    radius.put("32%");
                    radius.put("45%");
                    series.put("radius", radius);
                    JSONArray center = new JSONArray();
                    center.put("50%");
                    center.put("50%");
                    series.put("center", center);
                    // A fresh label object replaces any label the series already had.
                    JSONObject label = new JSONObject();
                    series.put("label", label);
                    JSONObject labelNormal = new JSONObject();
                    labelNormal.put("position", "center");
                    labelNormal.put("show", true);
                    // This second put of position replaces "center", so the stored label position
                    // is "outside".
                    labelNormal.put("position", "outside");
                    labelNormal.put("formatter", "{b} {c}({d}%)");
                    label.put("normal", labelNormal);
                    JSONObject labelLine = new JSONObject();
                    JSONObject labelLineNormal = new JSONObject();
                    labelLineNormal.put("show", true);
                    labelLineNormal.put("length", 10);
                    labelLineNormal.put("length2", 5);
                    labelLine.put("normal", labelLineNormal);
                    series.put("labelLine", labelLine);
                    // Legend names and slice colors are built in the same order as the data items,
                    // so index i of each refers to the same slice. For items
                    // [{id:"danger",name:"A"},{id:"task",name:"B"}], legend.data becomes ["A","B"]
                    // and color becomes ["#FF7A6A","#C24885"]. Every item needs string name and id
                    // keys, or getString throws.
                    if (series.has("data")) {
                        JSONArray items = series.getJSONArray("data");
                        JSONArray names = new JSONArray();
                        JSONArray colors = new JSONArray();
                        int length = items.length();
                        for (int i = 0; i < length; i++) {
                            String name = items.getJSONObject(i).getString("name");
                            String id = items.getJSONObject(i).getString("id");
                            names.put(name);
                            colors.put(colorsMap.get(id));
                        }
                        legend.put("data", names);
                        series.put("color", colors);
                    }
                }
            }
        } else {
            // Any other type, such as list or table, falls through without changes and is still
            // written back below.
            if (type.equals(CHART_DATA_TYPE_LINE_GRAPH) || type.equals(CHART_DATA_TYPE_BAR_GRAPH)
                    || type.equals(CHART_DATA_TYPE_PIE_GRAPH)) {
                // Unlike the daily report branch, the title keeps its position and only gets a
                // larger font.
                if (chart.has("title")) {
                    JSONObject title = chart.optJSONObject("title");
                    JSONObject textStyle = new JSONObject();
                    textStyle.put("fontSize", 16);
                    textStyle.put("fontWeight", "normal");
                    title.put("textStyle", textStyle);
                    chart.put("title", title);
                }
                JSONObject grid;
                if (chart.has("grid")) {
                    grid = chart.optJSONObject("grid");
                } else {
                    grid = new JSONObject();
                    chart.put("grid", grid);
                }
                grid.put("top", 100);
                grid.put("width", "75%");
                JSONObject legend;
                if (chart.has("legend")) {
                    legend = chart.optJSONObject("legend");
                } else {
                    legend = new JSONObject();
                    chart.put("legend", legend);
                }
                // The legend sits 35 from the top, between the title and the grid, which starts at
                // 100.
                legend.put("top", 35);
                if (Objects.equals(type, CHART_DATA_TYPE_PIE_GRAPH)) {
                    JSONArray seriesList = chart.optJSONArray("series");
                    if (seriesList != null) {
                        // Normal labels are hidden and shown only on emphasis. The radius pair 50%
                        // and 70% replaces any radius in the payload.
                        JSONObject series = seriesList.getJSONObject(0);
                        JSONObject label = new JSONObject();
                        series.put("label", label);
                        JSONArray radius = new JSONArray();
                        radius.put("50%");
                        radius.put("70%");
                        series.put("radius", radius);
                        JSONObject labelNormal = new JSONObject();
                        labelNormal.put("position", "center");
                        labelNormal.put("show", false);
                        label.put("normal", labelNormal);
                        JSONObject labelEmphasis = new JSONObject();
                        labelEmphasis.put("show", true);
                        label.put("emphasis", labelEmphasis);
                    }
                }
                if (Objects.equals(type, CHART_DATA_TYPE_LINE_GRAPH)) {
                    // A new tooltip object replaces any existing one, so tooltip keys from the
                    // payload are lost for line graphs.
                    JSONObject tooltip = new JSONObject();
                    chart.put("tooltip", tooltip);
                    JSONArray position = new JSONArray();
                    position.put("10%");
                    position.put("10%");
                    tooltip.put("position", position);
                    tooltip.put("trigger", "axis");
                }
            }
        }
        // Runs for every chart that reaches initData, so data always ends up as reparsed text even
        // when nothing was changed.
        data = chart.toString();
        Logger.debug("ChartData", type + ",data:" + chart);
    }

    public final float getChartHeight() {
        return this.chartHeight;
    }

    public final String getData() {
        return this.data;
    }

    public final String getSubType() {
        return this.subType;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Sets the height without looking at subType or type.
     */
    public final void setChartHeight(float chartHeight) {
        this.chartHeight = chartHeight;
    }

    /**
     * Stores the text as given; initData is not run again, so no layout adjustment is applied.
     */
    public final void setData(String data) {
        this.data = data;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns only the option text; the series type "line" is written inside it. columns and
         * datas are matched by index, and their lengths are not compared. A null element in datas
         * throws at intValue. For title "Trend", columns ["Mon","Tue"] and datas [3,5], the result
         * has xAxis.data ["Mon","Tue"] and series[0].data [3,5].
         */
        public static final String createLineChartData(String title, String[] columns, Integer[] datas) throws JSONException {
            JSONObject chart = new JSONObject();
            JSONObject titleJson = new JSONObject();
            titleJson.put("text", title);
            JSONObject titleStyle = new JSONObject();
            titleStyle.put("fontSize", 16);
            titleStyle.put("fontWeight", "normal");
            titleJson.put("textStyle", titleStyle);
            chart.put("title", titleJson);
            JSONObject xAxis = new JSONObject();
            xAxis.put("type", "category");
            // Sets boundaryGap to false on the category axis.
            xAxis.put("boundaryGap", false);
            JSONObject xAxisLabel = new JSONObject();
            JSONObject xAxisLabelStyle = new JSONObject();
            xAxisLabelStyle.put("color", "#999999");
            xAxisLabel.put("textStyle", xAxisLabelStyle);
            xAxis.put("axisLabel", xAxisLabel);
            JSONObject xAxisLine = new JSONObject();
            JSONObject xAxisLineStyle = new JSONObject();
            xAxisLineStyle.put("color", "#999999");
            xAxisLine.put("lineStyle", xAxisLineStyle);
            xAxis.put("axisLine", xAxisLine);
            JSONArray columnArray = new JSONArray();
            for (String column : columns) {
                columnArray.put(column);
            }
            xAxis.put("data", columnArray);
            chart.put("xAxis", xAxis);
            JSONObject yAxis = new JSONObject();
            yAxis.put("type", "value");
            JSONObject yAxisLabel = new JSONObject();
            JSONObject yAxisLabelStyle = new JSONObject();
            yAxisLabelStyle.put("color", "#999999");
            yAxisLabel.put("textStyle", yAxisLabelStyle);
            yAxis.put("axisLabel", yAxisLabel);
            // minInterval 1 keeps value axis steps whole, which suits the integer data.
            yAxis.put("minInterval", 1);
            JSONObject yAxisLine = new JSONObject();
            JSONObject yAxisLineStyle = new JSONObject();
            yAxisLineStyle.put("color", "#999999");
            yAxisLine.put("lineStyle", yAxisLineStyle);
            yAxis.put("axisLine", yAxisLine);
            chart.put("yAxis", yAxis);
            JSONObject grid = new JSONObject();
            // The grid top is 50 here, not the 100 that initData sets, because this chart is built
            // directly rather than adjusted.
            grid.put("top", 50);
            grid.put("width", "75%");
            chart.put("grid", grid);
            JSONObject tooltip = new JSONObject();
            JSONArray tooltipPosition = new JSONArray();
            tooltipPosition.put("10%");
            tooltipPosition.put("10%");
            tooltip.put("position", tooltipPosition);
            tooltip.put("trigger", "axis");
            chart.put("tooltip", tooltip);
            JSONObject legend = new JSONObject();
            legend.put("top", 35);
            chart.put("legend", legend);
            // The chart-wide color list starts with the same #FF6600 that the series line style
            // sets explicitly below.
            JSONArray colors = new JSONArray();
            colors.put("#FF6600");
            colors.put("#999999");
            chart.put("color", colors);
            JSONArray seriesList = new JSONArray();
            JSONObject series = new JSONObject();
            series.put("type", "line");
            series.put("smooth", true);
            JSONObject itemStyle = new JSONObject();
            JSONObject itemStyleNormal = new JSONObject();
            JSONObject lineStyle = new JSONObject();
            lineStyle.put("color", "#FF6600");
            itemStyleNormal.put("lineStyle", lineStyle);
            itemStyle.put("normal", itemStyleNormal);
            series.put("itemStyle", itemStyle);
            JSONArray values = new JSONArray();
            // Each Integer is unboxed into a plain number in the JSON array, in input order.
            for (Integer value : datas) {
                values.put(value.intValue());
            }
            series.put("data", values);
            seriesList.put(series);
            chart.put("series", seriesList);
            return chart.toString();
        }
    }
}
