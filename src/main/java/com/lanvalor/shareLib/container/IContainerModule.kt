/*
 * Declares what a container module must provide: openModule takes the call context and optional
 * JSON, and config lays the module into a FrameLayout using a parsed ModuleItemStyle.
 */
package com.lanvalor.shareLib.container

import android.content.Context
import android.widget.FrameLayout

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

import org.json.JSONException
import org.json.JSONObject

interface IContainerModule {

    fun openModule(uzModuleContext: UZModuleContext, json: JSONObject?)

    /**
     * Implementations may throw JSONException while reading fields, and style may be null.
     */
    @Throws(JSONException::class)
    fun config(
        uzModuleContext: UZModuleContext,
        context: Context,
        style: ModuleItemStyle?,
        viewGroup: FrameLayout
    )

    companion object {
        const val MODULE_NAME = "moduleName"
        const val MODULE_STYLE = "moduleStyle"
        const val MODULE_CONTENT = "moduleContent"
    }
}
