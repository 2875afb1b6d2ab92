/*
 * Turns one element of the data array into a message record: identity, avatar, name, content, send
 * state, and optional image, attachment and remark parts. Each optional part is built only when
 * its key holds a JSON object, so the other parts stay null. The raw JSON object is kept alongside
 * the parsed fields.
 */
package com.lanvalor.profwang.nativemodule.PWChatListView.data;

import org.json.JSONObject;

public class ItemData {
    public String uid;
    public String avatar;
    public String name;
    public boolean isSender;
    public String timestamp;
    /**
     * -1 survives only when the constructor receives null; a non-null object without sendStatus
     * sets this to 0, since optInt is called without a fallback below.
     */
    public int sendStatus = -1;
    /**
     * Stays -1 both for a null object and when uploadProgress is absent.
     */
    public int uploadProgress = -1;
    public String content;
    public ImageData imageData;
    public AttachmentData attachmentData;
    public RemarkData remarkData;
    public JSONObject itemObj;
    /**
     * Null only for a null object; otherwise it defaults to "text".
     */
    public String type;

    public ItemData(JSONObject itemObj) {
        if (itemObj != null) {
            this.itemObj = itemObj;
            uid = itemObj.optString("uid");
            avatar = itemObj.optString("avatar");
            name = itemObj.optString("name");
            content = itemObj.optString("content");
            JSONObject imageObj = itemObj.optJSONObject("image");
            if (imageObj != null) {
                imageData = new ImageData();
                imageData.imageUrl = imageObj.optString("url");
                imageData.imageWith = imageObj.optInt("width");
                imageData.imageHeight = imageObj.optInt("height");
            }
            JSONObject attachmentObj = itemObj.optJSONObject("attachment");
            if (attachmentObj != null) {
                attachmentData = new AttachmentData();
                attachmentData.title = attachmentObj.optString("title");
                attachmentData.subtitle = attachmentObj.optString("subtitle");
                attachmentData.image = attachmentObj.optString("image");
            }
            JSONObject remarkObj = itemObj.optJSONObject("remark");
            if (remarkObj != null) {
                remarkData = new RemarkData();
                remarkData.title = remarkObj.optString("title");
                remarkData.desc = remarkObj.optString("desc");
                remarkData.rate = remarkObj.optInt("rate");
            }

            isSender = itemObj.optBoolean("isSender");
            timestamp = itemObj.optString("timestamp");
            sendStatus = itemObj.optInt("sendStatus");
            uploadProgress = itemObj.optInt("uploadProgress", -1);
            type = itemObj.optString("type", "text");

        }
    }
}
