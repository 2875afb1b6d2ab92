/*
 * Keeps one module context once setCurrentUzContext is called. From then on, getCurrentUzContext
 * returns that stored context instead of the one passed in.
 */
package com.lanvalor.shareLib

import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

open class BaseContainerModule(webView: UZWebView?) : BaseViewUZModule(webView) {

  private var mOpenModuleUzContext: UZModuleContext? = null

  fun getCurrentUzContext(uzModuleContext: UZModuleContext): UZModuleContext {
    return if(mOpenModuleUzContext != null) {
      mOpenModuleUzContext!!
    } else {
      uzModuleContext
    }
  }

  fun setCurrentUzContext(uzModuleContext: UZModuleContext) {
    mOpenModuleUzContext = uzModuleContext
  }

}
