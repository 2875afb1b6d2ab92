/*
 * Lists team members for single selection under sticky letter sections, after an extra header row
 * that selects "no one" and reports null. getHeaderId groups rows by firstChar and writes a
 * normalized value back: "0" for the cached current account, "#" for any non-letter.
 * onBindHeaderViewHolder reads that firstChar to pick the title, so it depends on getHeaderId
 * having run for the row. Selection is one adapter position, checkPosition. A click checks the
 * tapped row's box directly, stores its position and rebinds the row selected before.
 */
package prof.wang.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.wangjiao.prof.wang.R
import prof.wang.account.PWAccountManager
import prof.wang.adapter2.BaseHeaderFooterAdapter as BaseHeaderFooterViewAdapter
import prof.wang.data.TeamMemberData
import prof.wang.views.TeamMemberItemViewBinder
import prof.wang.views.setCompatibleBg
import java.util.Locale

class SelectMemberAdapter(
    private val mContext: Context,
    datas: MutableList<TeamMemberData>,
    val clickListener: ((TeamMemberData?) -> Unit)
) : BaseHeaderFooterViewAdapter<TeamMemberData>(datas),
    StickyRecyclerHeadersAdapter<TeamMemberGroupHeaderViewHolder> {

    /**
     * Fills the member fields of each SelectMemberViewHolder.
     */
    private var teamMemberItemViewBinder = TeamMemberItemViewBinder()

    /**
     * When showCheckBox is false, getHeaderId returns -1 everywhere. showHeadView decides whether
     * the checkboxes in both row kinds are visible.
     */
    var showCheckBox: Boolean = true
    var showHeadView: Boolean = true


    /**
     * Position 0, nameless rows and ids "-1" or "-2" get -1. Otherwise the id is the first char's
     * code: "w" gives 119, the current account gives '0' = 48, and a non-letter such as "张" gives
     * '#' = 35.
     */
    override fun getHeaderId(position: Int): Long {
        if (position > 0 && showCheckBox) {
            val d = mDatas[getRealPosition(position)]
            if (d.name.isNullOrEmpty() || d.id == "-1" || d.id == "-2") {
                return -1
            }
            var firstChar = d.firstChar
            val hc = firstChar.toCharArray().first()
            val chr  = hc.code.toLong()
            if (d.id == PWAccountManager.getAccountInfoFromCache()?.id) {
                //把自己放在所有字符的前
                firstChar = "0"
                d.firstChar = firstChar
                return firstChar[0].code.toLong()
            }
            if ('A'.code.toLong() <= chr && 'Z'.code.toLong() >= chr ||
                'a'.code.toLong() <= chr && 'z'.code.toLong() >= chr) {
                return chr
            }
            d.firstChar = "#"
            return "#"[0].code.toLong()
        }
        return -1
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): TeamMemberGroupHeaderViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(
            R.layout.pw_rv_group_letter_header_item,
            parent,
            false
        )
        return TeamMemberGroupHeaderViewHolder(itemView)
    }

    /**
     * A '0' set for the current account, or any other non-letter except '#', falls to the else
     * branch and shows pw_member_me. A null holder throws at the `!!`.
     */
    override fun onBindHeaderViewHolder(holder: TeamMemberGroupHeaderViewHolder?, position: Int) {
        val d = mDatas[getRealPosition(position)]
        val chr = d.firstChar.toCharArray().first()
        val firstChar = when {
            'A' <= chr && 'Z' >= chr || 'a' <= chr && 'z' >= chr -> chr.toString()
            chr == '#' -> {
                "#"
            }
            else -> mContext.getString(R.string.pw_member_me)
        }

        holder?.titleView!!.text = firstChar.uppercase(Locale.getDefault())
    }

    /**
     * -1 means nothing is selected. 0 is the position of the "no one" header row, per
     * onBindHeaderHolder.
     */
    var checkPosition = -1

    /**
     * The new row is checked in place for immediate feedback, and only the old row is rebound so
     * its box clears. Selecting 5 while 2 was checked stores 5 and rebinds 2.
     */
    private fun setClickPosition(viewHolder: RecyclerView.ViewHolder){

        if (viewHolder is NoOneViewHolder) {
           viewHolder.checkBox.isChecked = true
        }
        if (viewHolder is SelectMemberViewHolder) {
            viewHolder.checkBox.isChecked = true
        }

        val selected = checkPosition
        checkPosition = viewHolder.adapterPosition

        notifyItemChanged(selected)

    }
    override fun onCreateHeaderHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val vh = LayoutInflater.from(mContext).inflate(
            R.layout.pw_rv_assign_no_one_handle,
            parent,
            false
        )
        val holder = NoOneViewHolder(vh)

        // The "no one" row reports null as the chosen member.
        holder.itemView.setOnClickListener {
            setClickPosition(holder)
            clickListener.invoke(null)
        }
        holder.setCompatibleBg()
        return holder
    }


    override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh = LayoutInflater.from(parent.context).inflate(
            R.layout.pw_rv_member_select,
            parent,
            false
        )
        val holder = SelectMemberViewHolder(vh)
        holder.setCompatibleBg()

        return holder
    }

    override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindNormalHolder(holder, position)
        if (holder is SelectMemberViewHolder) {
            val d = mDatas[getRealPosition(position)]

            teamMemberItemViewBinder.bindTeamMember(mContext, d, holder)
            if (showHeadView) {
                holder.checkBox.visibility = VISIBLE
            } else {
                holder.checkBox.visibility = GONE
            }
            // Compares against the adapter position, the same value setClickPosition stores.
            holder.checkBox.isChecked = checkPosition == position
            holder.itemView.setOnClickListener {
                setClickPosition(holder)
                clickListener.invoke(d)
            }

            // The divider shows only when the next row has the same header id. For example, with
            // rows 3 and 4 both "w" (119), row 3 shows it. Before a new section or on the last
            // row, it is hidden.
            holder.bottomLine.visibility = if(position + 1 < itemCount && getHeaderId(position) == getHeaderId(position + 1)){
                VISIBLE
            } else GONE
        }

    }

    override fun onBindHeaderHolder(holder: RecyclerView.ViewHolder) {
        super.onBindHeaderHolder(holder)
        if (holder is NoOneViewHolder) {
            if (showHeadView) {
                holder.checkBox.visibility = VISIBLE
            } else {
                holder.checkBox.visibility = GONE
            }
            // The header row counts as selected when the stored position is 0.
            holder.checkBox.isChecked = (checkPosition == 0)
        }

    }

    /**
     * titleView is found but not set anywhere in this adapter.
     */
    class NoOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView = itemView.findViewById<TextView>(R.id.pw_assign_no_handler_tv)
        val checkBox = itemView.findViewById<AppCompatCheckBox>(R.id.pw_select_member_acb)
    }
}
