/*
 * Lists team members so that one can be picked, building on the grouped list with sticky headers.
 * selectMode decides whether the adapter uses a header row, and in mode 2 it puts an all-members
 * entry and a non-member entry ahead of the sorted data. searchKey preselects the member with that
 * id. The chosen row is held in the adapter's checkPosition, where 0 means none, and getPageSize
 * turns it back into a data item.
 */
package prof.wang.views

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.SimpleItemAnimator

import com.wangjiao.prof.wang.R

import prof.wang.adapter.SelectMemberAdapter
import prof.wang.adapter2.BaseHeaderFooterAdapter
import prof.wang.data.TeamMemberData
import prof.wang.issue2.MemberManager

/**
 *  描述：选择群成员的列表binder
 */

class TeamMemberSelectBinder(context: Context,
                             private val searchKey: String?,
                             private val selectMode: Int,
                             private val clickListener: (TeamMemberData?) -> Unit) :
    TeamMemberGroupBinder(context) {

    override fun initView(viewGroup: FrameLayout) {
        super.initView(viewGroup)
        // 此处禁用动画
        (recyclerView!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun setData(datas: MutableList<TeamMemberData>) {
        // 排序
        MemberManager.INSTANCE.sortDataMinrInFirst(datas)
        // 首项添加不限和非群成员人员
        if (selectMode == 2) {
            // Both entries are inserted at index 0, so the all-members entry ends up first and the
            // non-member entry second.
            datas.add(0, TeamMemberData.createNoMemberData())
            datas.add(0, TeamMemberData.createAllMemberData())
        }
        // 如果有搜索key则锁定指定人员
        if (searchKey.isNullOrEmpty()) {
            (adapter as SelectMemberAdapter).checkPosition = 0
        } else {
            // Every match overwrites checkPosition, so the last matching id wins, and an id at
            // index 3 gives checkPosition 4. With no match, the earlier checkPosition stays.
            datas.forEachIndexed { index, teamMemberData ->
                if (teamMemberData.id == searchKey) {
                    (adapter as SelectMemberAdapter).checkPosition = index + 1
                }
            }
        }
        super.setData(datas)
    }

    /**
     * 恢复选择
     * @param datas _TeamMemberData
     */
    fun restoreSelection(datas: MutableList<TeamMemberData>) {
        // Unlike setData, this neither sorts the list nor adds the mode-2 entries, so positions
        // follow datas as passed in.
        datas.forEachIndexed { index, teamMemberData ->
            if (teamMemberData.id == searchKey) {
                (adapter as SelectMemberAdapter).checkPosition = index + 1
            }
        }
        // 加载数据
        super.setData(datas)
    }

    override fun onInitAdapter(): BaseHeaderFooterAdapter<TeamMemberData> {
        // 具体Adapter
        val adapter = SelectMemberAdapter(context, mutableListOf(), clickListener)
        // Mode 1 uses a header and shows its view, and mode 3 uses a header with the view hidden.
        // Mode 2 and any other value use neither, and mUserHeader also shifts the letter positions
        // built in setIndexBar.
        when (selectMode) {
            2 -> {
                adapter.mUserHeader = false
                adapter.showHeadView = false
            }
            1 -> {
                adapter.mUserHeader = true
                adapter.showHeadView = true
            }
            3 -> {
                adapter.mUserHeader = true
                adapter.showHeadView = false
            }
            else -> {
                adapter.mUserHeader = false
                adapter.showHeadView = false
            }
        }
        return adapter
    }

    /**
     * 普通空态页面
     */
    fun getMUserHeader() {
        // Sets the empty view to the plain list image and text, while showSearchEmptyState sets
        // the search variants.
        currentEmptyView.findViewById<ImageView>(R.id.pw_list_empty_image_iv)
            ?.setImageResource(R.drawable.pw_list_ic_empty)
        currentEmptyView.findViewById<TextView>(R.id.pw_list_empty_content_tv)
            ?.setText(R.string.pw_list_empty_string)
    }

    /**
     * 获取当前选中的数据
     * @return _TeamMemberData?
     */
    fun getPageSize() : TeamMemberData? {
        var teamMemberData: TeamMemberData? = null
        val pos = (adapter as SelectMemberAdapter).checkPosition
        adapter?.let {
            // A checkPosition of 0 returns null; any other value is mapped through getRealPosition
            // to an index in the data list.
            if (pos != 0){
                teamMemberData = it.getMDatas()[it.getRealPosition(pos)]
            }
        }
        return teamMemberData
    }

    /**
     * 搜索空态页面
     */
    fun showSearchEmptyState() {
        currentEmptyView.findViewById<ImageView>(R.id.pw_list_empty_image_iv)
            ?.setImageResource(R.drawable.pw_search_ic_empty)
        currentEmptyView.findViewById<TextView>(R.id.pw_list_empty_content_tv)
            ?.setText(R.string.pw_search_history_empty)
    }
}
