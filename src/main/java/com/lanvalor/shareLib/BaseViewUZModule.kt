/*
 * Base for modules that place a view. Init takes the screen size in dip as the default w and h,
 * and setBaseConfig then reads rect, fixedOn and backgroundColor from the call's parameters. The
 * callback method answers a call with a JSON object that holds only status.
 */
package com.lanvalor.shareLib

import com.lanvalor.shareLib.util.ViewUtil
import com.uzmap.pkg.uzcore.UZCoreUtil
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModule
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

import org.json.JSONException
import org.json.JSONObject

open class BaseViewUZModule(webView: UZWebView?) : UZModule(webView) {

  companion object {
    const val EVENT_TYPE_SHOW = "show"
  }

  protected var x = 0
  protected var y = 0

  private val screenHeight: Int
  private val screenWidth: Int

  protected var w = 0;
  protected var h = 0;

  protected var fixedOn: String? = null
  protected var backgroundColor: String? = null

  init {
    val context = context
    screenHeight = UZCoreUtil.pixToDip(ViewUtil.getScreenHeight(context))
    screenWidth = UZCoreUtil.pixToDip(ViewUtil.getScreenWidth(context))
    w = screenWidth
    h = screenHeight
    fixedOn = ""
    backgroundColor = ""
  }

  open fun setBaseConfig(uzModuleContext: UZModuleContext) {
    val rectJson = uzModuleContext.optJSONObject("rect")
    // Without rect, the position and size keep their earlier values. With rect, missing keys fall
    // back to 0 and to the screen size.
    if(rectJson != null) {
      x = rectJson.optInt("x", 0)
      y = rectJson.optInt("y", 0)
      w = rectJson.optInt("w", screenWidth)
      h = rectJson.optInt("h", screenHeight)
    }

    fixedOn = uzModuleContext.optString("fixedOn", "")
    // Unlike the empty string set in init, a missing key here gives #F2F2F2.
    backgroundColor = uzModuleContext.optString("backgroundColor", "#F2F2F2")

  }

  open fun callback(uzContext: UZModuleContext, status: Boolean) {
    val ret = JSONObject()
    try {
      ret.put("status", status)
    } catch (e: JSONException) {
      e.printStackTrace()
    }
    uzContext.success(ret, false)
  }

}
