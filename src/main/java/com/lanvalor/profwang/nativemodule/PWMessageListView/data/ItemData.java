/*
 * Copies each known key of one item's JSON into a public field, and parses leftBtns and rightBtns
 * through Utils.parseBtnInfo, one ButtonInfo per array entry. The setters replace the button lists
 * by reference; parseItems in PWMessageListView uses them to give the list's default buttons to
 * items that have none.
 */
package com.lanvalor.profwang.nativemodule.PWMessageListView.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One entry of "data". Keys match the field names; missing ones give "" for texts, 0 for itemType
 * and messageFlag, and -1 for messageStatus and deadLine. itemObj keeps the JSON as given.
 */
public class ItemData {
    public int itemType;
    public String itemImg;
    public int deadLine;
    public String headerTitle;
    public String typeIcon;
    public String typeName;
    public String time;
    public String title;
    public String subTitle;
    public int messageStatus;
    public int messageFlag;
    public String bottomLabel;
    /**
     * Both lists start empty, so an item with the key missing, or with an empty array, has size 0
     * and can be given defaults.
     */
    public ArrayList<ButtonInfo> leftBtns = new ArrayList<>();
    public ArrayList<ButtonInfo> rightBtns = new ArrayList<>();
    public JSONObject itemObj;

    public ItemData(JSONObject json) {
        // This is the same object, not a copy; later searches and answers read from it.
        itemObj = json;
        itemType = json.optInt("itemType", 0);
        itemImg = json.optString("itemImg", "");
        deadLine = json.optInt("deadLine", -1);
        headerTitle = json.optString("headerTitle", "");
        typeIcon = json.optString("typeIcon", "");
        typeName = json.optString("typeName", "");
        time = json.optString("time", "");
        title = json.optString("title", "");
        subTitle = json.optString("subTitle", "");
        messageStatus = json.optInt("messageStatus", -1);
        messageFlag = json.optInt("messageFlag", 0);
        bottomLabel = json.optString("bottomLabel", "");
        JSONArray left = json.optJSONArray("leftBtns");
        // The null check in the loop condition skips the loop when the key is absent or does not
        // hold an array.
        for (int i = 0; left != null && i < left.length(); i++) {
            leftBtns.add(Utils.parseBtnInfo(left.optJSONObject(i)));
        }
        JSONArray right = json.optJSONArray("rightBtns");
        for (int i = 0; right != null && i < right.length(); i++) {
            rightBtns.add(Utils.parseBtnInfo(right.optJSONObject(i)));
        }
    }

    public void setLeftBtns(ArrayList<ButtonInfo> leftBtns) {
        this.leftBtns = leftBtns;
    }

    public void setRightBtns(ArrayList<ButtonInfo> rightBtns) {
        this.rightBtns = rightBtns;
    }
}
