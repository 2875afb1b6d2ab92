/*
 * Shows search results as a vertical list of groups, each row holding a title and its own nested
 * RecyclerView. The nested adapters are not built here: they are looked up in a caller-supplied
 * map under the key moduleName followed by the row position, so whoever fills the map must use
 * that key. setData swaps both the list and the map but does not notify the adapter, so the caller
 * must trigger the refresh.
 */
package com.lanvalor.profwang.nativemodule.PWSearchContentView.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lanvalor.profwang.nativemodule.PWSearchContentView.R
import com.lanvalor.profwang.nativemodule.PWSearchContentView.data.SearchItemData
import com.uzmap.pkg.uzcore.UZCoreUtil

/**
 * 搜索页面里的列表适配器
 */
class SearchItemsContainerAdapter(
        private val mContext: Context, var mDatas: List<SearchItemData>,
        private var mAdapterMap: HashMap<String, RecyclerView.Adapter<RecyclerView.ViewHolder>>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every row inflates the same group container layout, and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(this.mContext)
                .inflate(R.layout.pw_search_group_container, parent, false)
        return SearchViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Both values must be replaced together, because onBindViewHolder builds its map keys from the
     * positions in the current list.
     */
    fun setData(datas: List<SearchItemData>,
                adapterMap: HashMap<String, RecyclerView.Adapter<RecyclerView.ViewHolder>>){
        this.mDatas = datas
        this.mAdapterMap = adapterMap
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val data = mDatas.get(position)
        // For example, moduleName "course" at position 2 gives the key "course2", and a null
        // moduleName gives "null2". A missing key sets a null adapter, which leaves that group's
        // list empty.
        val adp = mAdapterMap.get(data.moduleName + position)
        (holder as SearchViewHolder).recyclerView.adapter = adp
        // A group with a footer gets no bottom padding, and any other group gets
        // UZCoreUtil.dipToPix(12) as its bottom padding.
        if (data.showFooterView) (holder as SearchViewHolder).recyclerView.setPadding(0,0,0,0)
        else (holder as SearchViewHolder).recyclerView.setPadding(0,0,0,UZCoreUtil.dipToPix(12))
        (holder as SearchViewHolder).groupTitle.text = data.groupTitle
    }

    /**
     * The holder looks up both child views once. The vertical layout manager and disabled nested
     * scrolling let the outer list handle all scrolling.
     */
    class SearchViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView){
        var recyclerView: RecyclerView = itemView!!.findViewById(R.id.pw_search_content_list_rv) as RecyclerView
        var groupTitle: TextView = itemView!!.findViewById(R.id.pw_search_content_group_title_tv) as TextView

        init {
            recyclerView.layoutManager = LinearLayoutManager(itemView!!.context, LinearLayoutManager.VERTICAL, false)
            recyclerView.isNestedScrollingEnabled = false
        }
    }

}
