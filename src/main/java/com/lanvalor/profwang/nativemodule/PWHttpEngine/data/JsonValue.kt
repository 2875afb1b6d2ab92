/*
 * Base for one jsonValues entry: it keeps the entry's key and reads valueType from its object.
 */
package com.lanvalor.profwang.nativemodule.PWHttpEngine.data

import org.json.JSONObject

open class JsonValue(jsonObject: JSONObject, open var key: String) {
    var valueType: String

    init {
        this.valueType = jsonObject.optString("valueType")
    }
}
