/*
 * Declares how a search module supplies a RecyclerView adapter built from a style object, item
 * data, a click listener, regex strings and an optional footer title, returning null when it has
 * none; the companion holds the JSON key names.
 */
package com.lanvalor.shareLib.search

import androidx.recyclerview.widget.RecyclerView

import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext

import org.json.JSONArray
import org.json.JSONObject

interface ISearchModule {
    fun getSearchAdapter(uzModuleContext: UZModuleContext,
                         style: JSONObject,
                         moduleItemData: JSONArray,
                         recyclerItemClickListener: RecyclerItemClickListener,
                         regexs: List<String>,
                         footerViewTitle: String?): RecyclerView.Adapter<RecyclerView.ViewHolder>?

    companion object {
        const val MODULE_NAME = "moduleName"
        // This key is the lowercase plural "modulestyles", unlike the container's "moduleStyle".
        const val MODULE_STYLE = "modulestyles"
        const val SHOW_FOOTER_VIEW = "showFooterView"
        const val GROUP_DATAS = "groupDatas"
        const val GROUP_TITLE = "groupTitle"
    }

}
