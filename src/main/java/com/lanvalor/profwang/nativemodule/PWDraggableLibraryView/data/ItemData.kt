package com.lanvalor.profwang.nativemodule.PWDraggableLibraryView.data

import org.json.JSONObject

/**
 * One library entry; missing keys give empty strings. itemObj keeps the JSON as given, to be sent
 * back in the new order.
 */
class ItemData(json: JSONObject) {
    var title: String = json.optString("title", "")
    var subtitle: String = json.optString("subtitle", "")
    var image: String = json.optString("image", "")
    var itemObj: JSONObject = json
}
