/*
 * Parses the module call's JSON arguments into the list view's settings: frame rectangle,
 * background, scroll bar, link detection flags, message items and per-role styles. All the work
 * happens in the one constructor, which reads rect, fixedOn, showScrollBar, autoLinkType, data and
 * styles in that order. Sender styles are built by copying the base item style and then overriding
 * any keys given under senderItem, so the item style must be parsed first. Screen size is written
 * into static fields on every construction, so the most recent Config sets the values any code
 * reads from them.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.data;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.lanvalor.shareLib.util.ViewUtil;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances are bags of public fields with no validation, so sizes and margins pass through
 * exactly as the JSON gives them.
 */
public class Config {
    /**
     * Message type names; ItemData's default type of "text" equals MSG_TYPE_TEXT.
     */
    public static String MSG_TYPE_TEXT = "text";
    public static String MSG_TYPE_IMG = "img";
    public static String MSG_TYPE_TIP = "tip";
    public static String MSG_TYPE_ATTACHMENT = "attachment";
    public static String MSG_TYPE_REMARK = "remark";

    /**
     * Null when the arguments have no data array; otherwise holds one ItemData per array slot, in
     * array order.
     */
    public ArrayList<ItemData> itemDatas;
    /**
     * Static, so each new Config overwrites the values that any earlier instance set.
     */
    public static int SCREEN_HEIGHT;
    public static int SCREEN_WIDTH;
    public int x = 0;
    public int y = 0;
    /**
     * These 320x480 initializers never survive construction, because the constructor replaces w
     * and h with the screen size before it reads rect.
     */
    public int w = 320;
    public int h = 480;
    public int marginBottom = 0;
    public int backgroundColor = Color.WHITE;
    // bit flags: 1 web, 2 email, 4 phone
    public int autoLinkType = 1;
    public boolean fixed = true;
    /**
     * Empty string unless the arguments supply fixedOn.
     */
    public String fixedOn;
    public boolean showScrollBar = true;

    public ItemStyle itemStyle;
    public SenderItemStyle senderItemStyle;
    public TipItemStyle tipItemStyle;

    /**
     * Reads each key with an opt* getter, so a missing or mistyped key yields a fallback value
     * rather than a JSONException.
     */
    public Config(UZModuleContext moduleContext, Context context){
        fixedOn = "";
        SCREEN_HEIGHT = ViewUtil.Companion.getScreenHeight(context);
        SCREEN_WIDTH = ViewUtil.Companion.getScreenWidth(context);
        JSONObject jsonObjectRect = moduleContext.optJSONObject("rect");
        // Screen size becomes the default frame size; rect entries below replace it only when they
        // are given.
        w = ViewUtil.Companion.getScreenWidth(context);
        h = ViewUtil.Companion.getScreenHeight(context);
        if (jsonObjectRect != null) {
            // JSONObject.isNull is true both for a missing key and for JSON null, so only keys
            // that are actually given replace the defaults.
            if (!jsonObjectRect.isNull("x"))
                x = jsonObjectRect.optInt("x", 0);
            if (!jsonObjectRect.isNull("y"))
                y = jsonObjectRect.optInt("y", 0);
            // optInt is called without a fallback here, so a non-numeric value such as "abc" sets
            // w (and h below) to 0.
            if (!jsonObjectRect.isNull("w"))
                w = jsonObjectRect.optInt("w");
            if (!jsonObjectRect.isNull("h"))
                h = jsonObjectRect.optInt("h");
            if (!jsonObjectRect.isNull("marginBottom"))
                marginBottom = jsonObjectRect.optInt("marginBottom", 0);
        }
        if(!moduleContext.isNull("fixedOn"))
            fixedOn = moduleContext.optString("fixedOn");
        if (!moduleContext.isNull("showScrollBar"))
            showScrollBar = moduleContext.optBoolean("showScrollBar", true);
        // A value that is not an array leaves the default 1. An empty array turns every link type
        // off (0). A non-empty array replaces the starting 1 with only the listed types, so
        // ["phone"] gives 4 and web is off. Unknown names are ignored.
        if (!moduleContext.isNull("autoLinkType")) {
            // optJSONArray returns null for a value that is not an array, which skips the whole
            // block.
            JSONArray array = moduleContext.optJSONArray("autoLinkType");
            if (array != null) {
                ArrayList<String> linkTypes = new ArrayList<String>();
                if (array.length() == 0) {
                    autoLinkType = 0;
                } else {
                    autoLinkType = 0;
                    for (int i = 0; i < array.length(); i++) {
                        // optString turns each element into a string, so a non-string entry such
                        // as 4 becomes "4" and matches no name.
                        linkTypes.add(array.optString(i));
                    }
                }
                // The flags are OR-ed, so order and repeats in the array make no difference:
                // ["email","web","web"] gives 2|1 = 3.
                if (linkTypes.contains("web")){
                    autoLinkType |= 1;
                }
                if (linkTypes.contains("phone")){
                    autoLinkType |= 4;
                }
                if (linkTypes.contains("email")){
                    autoLinkType |= 2;
                }
            }
        }


        // A data value that is not an array leaves itemDatas null.
        JSONArray jsonArrayData = moduleContext.optJSONArray("data");
        if (jsonArrayData != null) {
            itemDatas = new ArrayList<ItemData>();
            for(int i=0 ;i<jsonArrayData.length(); i++) {
                // A non-object element yields null here, and ItemData(null) keeps its
                // initializers: sendStatus and uploadProgress stay -1 and type stays null.
                JSONObject itemDataJsonObject = jsonArrayData.optJSONObject(i);
                ItemData itemData = new ItemData(itemDataJsonObject);
                itemDatas.add(itemData);
            }
        }
        JSONObject stylesObject = moduleContext.optJSONObject("styles");
        if (stylesObject != null) {
            // Both checks are needed: isNull filters out a missing or null key and isEmpty skips
            // an empty string, so only a real color string replaces the white default.
            if (!stylesObject.isNull("backgroundColor") && !TextUtils.isEmpty(stylesObject.optString("backgroundColor"))) {
                backgroundColor = UZUtility.parseCssColor(stylesObject.optString("backgroundColor"));
            }
            JSONObject itemStyleObject = stylesObject.optJSONObject("item");
            if (itemStyleObject != null) {
                itemStyle = new ItemStyle();
                // Fallbacks apply to absent or non-numeric values: height 55, avatar margins 10,
                // avatar size 20x20, corner 0. Keys read without a fallback, such as nameSize or
                // contentMaxWidth, become 0 when absent.
                itemStyle.height = itemStyleObject.optInt("height",55);
                itemStyle.avatarMarginLeft = itemStyleObject.optInt("avatarMarginLeft", 10);
                itemStyle.avatarMarginRight = itemStyleObject.optInt("avatarMarginRight", 10);
                itemStyle.avatarWidth = itemStyleObject.optInt("avatarWidth", 20);
                itemStyle.avatarHeight = itemStyleObject.optInt("avatarHeight", 20);
                itemStyle.avatarCorner = itemStyleObject.optInt("avatarCorner", 0);
                itemStyle.avatarRound = itemStyleObject.optBoolean("avatarRound", false);
                // optString gives an empty string, not null, when placeholderImg is absent.
                itemStyle.placeholderImg = itemStyleObject.optString("placeholderImg");
                itemStyle.nameMarginTop = itemStyleObject.optInt("nameMarginTop");
                itemStyle.nameMarginBottom = itemStyleObject.optInt("nameMarginBottom");
                itemStyle.nameSize = itemStyleObject.optInt("nameSize");
                itemStyle.nameColor = UZUtility.parseCssColor(itemStyleObject.optString("nameColor"));
                itemStyle.contentColor = UZUtility.parseCssColor(itemStyleObject.optString("contentColor"));
                itemStyle.contentSize = itemStyleObject.optInt("contentSize");
                itemStyle.contentLayoutMarginTop = itemStyleObject.optInt("contentLayoutMarginTop");
                itemStyle.contentLayoutMarginBottom = itemStyleObject.optInt("contentLayoutMarginBottom");
                itemStyle.contentLayoutMarginLeft = itemStyleObject.optInt("contentLayoutMarginLeft");
                itemStyle.contentLayoutMarginRight = itemStyleObject.optInt("contentLayoutMarginRight");
                itemStyle.linkColor = UZUtility.parseCssColor(itemStyleObject.optString("linkColor"));
                itemStyle.contentMaxWidth = itemStyleObject.optInt("contentMaxWidth");
                // imageBgColor is the only color in this block with a fallback string, "#cccccc";
                // the others get whatever parseCssColor returns for an empty string.
                itemStyle.imageBgColor = UZUtility.parseCssColor(itemStyleObject.optString("imageBgColor", "#cccccc"));
                itemStyle.imageMaxWidth = itemStyleObject.optInt("imageMaxWidth");

                // The empty fallback means the string calls below never operate on null.
                itemStyle.itemBgImg = itemStyleObject.optString("itemBgImg", "");

                // strip density suffixes like "@2x" and use the nine-patch variant
                itemStyle.itemBgImg = itemStyle.itemBgImg.replaceAll("(@)(\\d+)(x)","").toLowerCase();
                itemStyle.itemBgImg = itemStyle.itemBgImg.replace(".png", ".9.png");

                // Built whenever item is given, so SenderItemStyle can copy timeColor and timeSize
                // from it.
                itemStyle.timeItemStyle = new TimeItemStyle();
                itemStyle.timeItemStyle.timeColor = UZUtility.parseCssColor(itemStyleObject.optString("timeColor"));
                itemStyle.timeItemStyle.timeSize = itemStyleObject.optInt("timeSize");

                JSONObject attachmentStyleObject = itemStyleObject.optJSONObject("attachment");
                // Created even when there is no attachment object, in which case every field stays
                // 0 or false; the 14, 60 and color fallbacks below apply only when the object
                // exists.
                itemStyle.attachmentStyle = new AttachmentStyle();
                if (attachmentStyleObject != null) {
                    itemStyle.attachmentStyle.titleColor = UZUtility.parseCssColor(attachmentStyleObject.optString("titleColor", "#333333"));
                    itemStyle.attachmentStyle.titleSize = attachmentStyleObject.optInt("titleSize", 14);
                    itemStyle.attachmentStyle.subtitleColor = UZUtility.parseCssColor(attachmentStyleObject.optString("subtitleColor", "#999999"));
                    itemStyle.attachmentStyle.subtitleSize = attachmentStyleObject.optInt("subtitleSize", 14);
                    itemStyle.attachmentStyle.imgSize = attachmentStyleObject.optInt("imgSize", 60);
                    itemStyle.attachmentStyle.backgroundColor = UZUtility.parseCssColor(attachmentStyleObject.optString("backgroundColor", "#ffffff"));
                    itemStyle.attachmentStyle.titleCenterIfSubEmpty = attachmentStyleObject.optBoolean("titleCenterIfSubEmpty", false);
                }
            }

            // SenderItemStyle copies from itemStyle, including its time and attachment sub-styles,
            // so itemStyle must have been built above for this line to succeed.
            senderItemStyle = new SenderItemStyle(itemStyle);

            // Each senderItem key replaces the copied base value only when it is present and not
            // null; absent keys keep the base value.
            JSONObject senderItemStyleObject = stylesObject.optJSONObject("senderItem");
            if (senderItemStyleObject != null) {
                if (!senderItemStyleObject.isNull("avatarMarginLeft")) {
                    senderItemStyle.avatarMarginLeft = senderItemStyleObject.optInt("avatarMarginLeft");
                }
                if (!senderItemStyleObject.isNull("avatarMarginRight")) {
                    senderItemStyle.avatarMarginRight = senderItemStyleObject.optInt("avatarMarginRight");
                }
                if (!senderItemStyleObject.isNull("avatarWidth")) {
                    senderItemStyle.avatarWidth = senderItemStyleObject.optInt("avatarWidth");
                }
                if (!senderItemStyleObject.isNull("avatarHeight")) {
                    senderItemStyle.avatarHeight = senderItemStyleObject.optInt("avatarHeight");
                }
                if (!senderItemStyleObject.isNull("avatarCorner")) {
                    senderItemStyle.avatarCorner = senderItemStyleObject.optInt("avatarCorner");
                }
                if (!senderItemStyleObject.isNull("avatarRound")) {
                    senderItemStyle.avatarRound = senderItemStyleObject.optBoolean("avatarRound");
                }
                if (!senderItemStyleObject.isNull("placeholderImg")) {
                    senderItemStyle.placeholderImg = senderItemStyleObject.optString("placeholderImg");
                }
                if (!senderItemStyleObject.isNull("nameMarginTop")) {
                    senderItemStyle.nameMarginTop = senderItemStyleObject.optInt("nameMarginTop");
                }
                if (!senderItemStyleObject.isNull("nameMarginBottom")) {
                    senderItemStyle.nameMarginBottom = senderItemStyleObject.optInt("nameMarginBottom");
                }
                if (!senderItemStyleObject.isNull("nameSize")) {
                    senderItemStyle.nameSize = senderItemStyleObject.optInt("nameSize");
                }
                if (!senderItemStyleObject.isNull("nameColor")) {
                    senderItemStyle.nameColor = UZUtility.parseCssColor(senderItemStyleObject.optString("nameColor"));
                }
                if (!senderItemStyleObject.isNull("contentColor")) {
                    senderItemStyle.contentColor = UZUtility.parseCssColor(senderItemStyleObject.optString("contentColor"));
                }
                if (!senderItemStyleObject.isNull("contentSize")) {
                    senderItemStyle.contentSize = senderItemStyleObject.optInt("contentSize");
                }
                if (!senderItemStyleObject.isNull("contentLayoutMarginTop")) {
                    senderItemStyle.contentLayoutMarginTop = senderItemStyleObject.optInt("contentLayoutMarginTop");
                }
                if (!senderItemStyleObject.isNull("contentLayoutMarginBottom")) {
                    senderItemStyle.contentLayoutMarginBottom = senderItemStyleObject.optInt("contentLayoutMarginBottom");
                }
                if (!senderItemStyleObject.isNull("contentLayoutMarginLeft")) {
                    senderItemStyle.contentLayoutMarginLeft = senderItemStyleObject.optInt("contentLayoutMarginLeft");
                }
                if (!senderItemStyleObject.isNull("contentLayoutMarginRight")) {
                    senderItemStyle.contentLayoutMarginRight = senderItemStyleObject.optInt("contentLayoutMarginRight");
                }
                if (!senderItemStyleObject.isNull("linkColor")) {
                    senderItemStyle.linkColor = UZUtility.parseCssColor(senderItemStyleObject.optString("linkColor"));
                }
                if (!senderItemStyleObject.isNull("itemBgImg")) {
                    // This uses the same normalization as the base background. The copy
                    // constructor does not carry itemBgImg over, so without this key the sender
                    // value stays null.
                    senderItemStyle.itemBgImg = senderItemStyleObject.optString("itemBgImg", "");
                    senderItemStyle.itemBgImg = senderItemStyle.itemBgImg.replaceAll("(@)(\\d+)(x)","").toLowerCase();
                    senderItemStyle.itemBgImg = senderItemStyle.itemBgImg.replace(".png", ".9.png");
                }
                if (!senderItemStyleObject.isNull("imageBgColor")) {
                    senderItemStyle.imageBgColor = UZUtility.parseCssColor(senderItemStyleObject.optString("imageBgColor"));
                }

                if (!senderItemStyleObject.isNull("timeColor")) {
                    // timeItemStyle is the sender's own copy, so these writes leave the base time
                    // style unchanged.
                    senderItemStyle.timeItemStyle.timeColor = UZUtility.parseCssColor(senderItemStyleObject.optString("timeColor"));
                }
                if (!senderItemStyleObject.isNull("timeSize")) {
                    senderItemStyle.timeItemStyle.timeSize = senderItemStyleObject.optInt("timeSize");
                }

                // Writes go to the sender's own AttachmentStyle copy. Because isNull has already
                // ruled out missing keys, the fallbacks in these calls matter only for values of
                // the wrong type.
                JSONObject attachmentStyleObject = senderItemStyleObject.optJSONObject("attachment");
                if (attachmentStyleObject != null) {
                    if (!attachmentStyleObject.isNull("titleColor"))
                        senderItemStyle.attachmentStyle.titleColor = UZUtility.parseCssColor(attachmentStyleObject.optString("titleColor", "#333333"));
                    if (!attachmentStyleObject.isNull("titleSize"))
                        senderItemStyle.attachmentStyle.titleSize = attachmentStyleObject.optInt("titleSize", 14);
                    if (!attachmentStyleObject.isNull("subtitleColor"))
                        senderItemStyle.attachmentStyle.subtitleColor = UZUtility.parseCssColor(attachmentStyleObject.optString("subtitleColor", "#999999"));
                    if (!attachmentStyleObject.isNull("subtitleSize"))
                        senderItemStyle.attachmentStyle.subtitleSize = attachmentStyleObject.optInt("subtitleSize", 14);
                    if (!attachmentStyleObject.isNull("imgSize"))
                        senderItemStyle.attachmentStyle.imgSize = attachmentStyleObject.optInt("imgSize", 60);
                    if (!attachmentStyleObject.isNull("backgroundColor"))
                        senderItemStyle.attachmentStyle.backgroundColor = UZUtility.parseCssColor(attachmentStyleObject.optString("backgroundColor", "#ffffff"));
                    if (!attachmentStyleObject.isNull("titleCenterIfSubEmpty")) {
                        senderItemStyle.attachmentStyle.titleCenterIfSubEmpty = attachmentStyleObject.optBoolean("titleCenterIfSubEmpty", false);
                    }
                }

                // These are read without an isNull guard, so absent keys take their fallbacks:
                // errorImg "", size 16, margins 2. Without a senderItem object they stay null and
                // 0.
                senderItemStyle.errorImg = senderItemStyleObject.optString("errorImg");
                senderItemStyle.errorImgSize = senderItemStyleObject.optInt("errorImgSize", 16);
                senderItemStyle.errorImgMarginLeft = senderItemStyleObject.optInt("errorImgMarginLeft", 2);
                senderItemStyle.errorImgMarginRight = senderItemStyleObject.optInt("errorImgMarginRight", 2);
                senderItemStyle.errorImgMarginTop = senderItemStyleObject.optInt("errorImgMarginTop", 2);
                senderItemStyle.errorImgMarginBottom = senderItemStyleObject.optInt("errorImgMarginBottom", 2);
            }

            JSONObject tipItemStyleObject = stylesObject.optJSONObject("tipItem");
            // Created whenever styles exists; without a tipItem object all four fields stay 0.
            tipItemStyle = new TipItemStyle();
            if (tipItemStyleObject != null) {
                tipItemStyle.tipColor = UZUtility.parseCssColor(tipItemStyleObject.optString("tipColor"));
                // tipSize and tipMaxWidth have no fallback, so absent keys give 0.
                tipItemStyle.tipSize = tipItemStyleObject.optInt("tipSize");
                tipItemStyle.tipBgColor = UZUtility.parseCssColor(tipItemStyleObject.optString("tipBgColor"));
                tipItemStyle.tipMaxWidth = tipItemStyleObject.optInt("tipMaxWidth");
            }

        }
    }
}
