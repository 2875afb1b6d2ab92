/*
 * Turns button and message-status JSON into ButtonInfo and MessageStatus objects, converting CSS
 * color strings with UZUtility.parseCssColor.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.data;

import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

/**
 * Parses the style entries of the list. Keys match the field names (width for btnWidth); a missing
 * key keeps the field's default.
 */
public class Utils {

    public static ButtonInfo parseBtnInfo(JSONObject json) {
        ButtonInfo info = new ButtonInfo();
        // isNull is true both for a missing key and for JSON null, so in either case the color
        // keeps ButtonInfo's default.
        if (!json.isNull("bgColor")) info.bgColor = UZUtility.parseCssColor(json.optString("bgColor"));
        if (!json.isNull("activeBgColor")) info.activeBgColor = UZUtility.parseCssColor(json.optString("activeBgColor"));
        if (!json.isNull("titleColor")) info.titleColor = UZUtility.parseCssColor(json.optString("titleColor"));
        // width, titleSize and corner are stored as given; only iconWidth goes through dipToPix.
        info.btnWidth = json.optInt("width", info.btnWidth);
        info.titleSize = json.optInt("titleSize", info.titleSize);
        info.corner = json.optInt("corner", info.corner);
        if (!json.isNull("iconWidth")) info.iconWidth = UZUtility.dipToPix(json.optInt("iconWidth"));
        // Unlike the fields above, title and icon become "" when missing instead of keeping a
        // default.
        info.title = json.optString("title", "");
        info.icon = json.optString("icon", "");
        return info;
    }

    public static MessageStatus parseMessageStatus(JSONObject json) {
        MessageStatus status = new MessageStatus();
        status.type = json.optInt("type");
        status.title = json.optString("title", "");
        // These defaults are set in this method itself: font size 12, white font color and #ff4e00
        // icon color; type and iconSize take optInt's 0.
        status.fontSize = json.optInt("fontSize", 12);
        status.fontColor = UZUtility.parseCssColor(json.optString("fontColor", "#ffffff"));
        status.iconSize = json.optInt("iconSize");
        status.iconColor = UZUtility.parseCssColor(json.optString("iconColor", "#ff4e00"));
        return status;
    }
}
