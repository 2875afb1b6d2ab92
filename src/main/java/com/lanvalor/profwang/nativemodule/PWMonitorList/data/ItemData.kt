/*
 * Wraps one JSON entry, copying its fields with empty-string or 0 defaults, and keeps the source
 * object in itemObj.
 */
package com.lanvalor.profwang.nativemodule.PWMonitorList.data

import org.json.JSONObject

class ItemData(json:JSONObject){
    var title= json.optString("title","")
    var attrs=json.optString("attrs","")
    var descs=json.optString("descs","")
    var icon=json.optString("icon","")
    var suggestion=json.optString("suggestion","")
    var time=json.optString("time","")
    var state=json.optInt("state",0)
    var itemObj=json
}
