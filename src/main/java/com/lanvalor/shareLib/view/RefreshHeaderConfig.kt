/*
 * Reads pull-to-refresh header settings from optional JSON and keeps the defaults when json is
 * null or a key is absent. From the "image" object it takes the pull image path and the
 * "transform" path list. It also turns the "load" paths into a looping AnimationDrawable, with 200
 * ms per frame, built from local bitmaps.
 */
package com.lanvalor.shareLib.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import com.uzmap.pkg.uzkit.UZUtility

import org.json.JSONObject

class RefreshHeaderConfig(json: JSONObject?, uzModuleContext: UZModuleContext, context: Context) {
    var bgColor = "#C0C0C0"
    var isScale = true
    var loadImgs = ArrayList<String>();
    var pullImgs = ArrayList<String>();
    var pull = "";
    /**
     * Assigned only when image.load is present; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingAnimation: AnimationDrawable
    init {
        if (json !=null) {
            this.bgColor = json.optString("bgColor", "#C0C0C0")
            this.isScale = json.optBoolean("isScale", true);
            val imageJson = json.optJSONObject("image");
            if (imageJson != null) {
                this.pull = imageJson.optString("pull");
                 val transform = imageJson.optJSONArray("transform");
                if (transform !=null) {
                    // For an empty array the range is 0..-1, so nothing is added.
                    for (count in 0 .. transform.length() - 1) {
                        this.pullImgs.add(transform.optString(count))
                    }
                }
                val load = imageJson.optJSONArray("load");
                if (load !=null) {
                    loadingAnimation = AnimationDrawable()
                    for (count in 0 .. load.length() - 1) {
                        // Only load paths are resolved through the module context; pull and
                        // transform paths are stored as given.
                        val path = uzModuleContext.makeRealPath(load.optString(count))
                        this.loadingAnimation.addFrame(BitmapDrawable(context.resources, UZUtility.getLocalImage(path)), 200)
                        this.loadingAnimation.isOneShot = false
                    }
                }
            }
        }
    }
}
