/*
 * Lists team members under sticky letter headers, on top of a header/footer base adapter.
 * getHeaderId puts each member in a group keyed by the upper-case code of firstChar. Names
 * starting with something other than a letter go under '#', and admins and memberRule 1 members
 * get no header (-1). onBindHeaderViewHolder shows that letter. A click toggles and stores the
 * member's check state in multiChoice mode, then passes the data index to itemClick. Binding shows
 * a divider only between members of the same group.
 */
package prof.wang.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.wangjiao.prof.wang.R
import prof.wang.adapter2.BaseHeaderFooterAdapter as BaseHeaderFooterViewAdapter
import prof.wang.data.TeamMemberData
import prof.wang.views.TeamMemberItemViewBinder
import prof.wang.views.setCompatibleBg

class RemindMemberAdapter(private val mContext: Context,
                          datas: MutableList<TeamMemberData>,
                          private val itemClick: (position: Int) -> Unit) : BaseHeaderFooterViewAdapter<TeamMemberData>(datas),
        StickyRecyclerHeadersAdapter<TeamMemberGroupHeaderViewHolder>
{

    /**
     * Read at click time and at bind time, so a change only shows on rows after they are bound
     * again.
     */
    var multiChoice = false
    override fun getHeaderId(position: Int): Long {

        // Positions at or beyond mDatas.size get -1 and so no letter header.
        if (position >= mDatas.size) return -1
        val teamMemberData = mDatas[position]
        if (teamMemberData.isAdmin || teamMemberData.memberRule == 1 ) {
           return -1
        }
        teamMemberData.name?.let {
            // The name is only checked for being empty; the group comes from firstChar. A null
            // name also ends at -1.
            if (it.isEmpty()) return -1
            val firstChar = teamMemberData.firstChar.toCharArray().first().code.toLong()
            // The id is the upper-case character code, so 'A' (65) and 'a' (97) share one group.
            return if (65 <= firstChar && 90 >= firstChar) {
                firstChar
            } else if (97 <= firstChar && 122 >= firstChar) {
                firstChar - 32
            } else {
                // A first character such as '1' falls here, so the group id is '#' (35).
                return '#'.code.toLong()
            }
        }
        return -1
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): TeamMemberGroupHeaderViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.pw_rv_group_letter_header_item, parent, false)
        return TeamMemberGroupHeaderViewHolder(itemView)
    }

    override fun onBindHeaderViewHolder(t: TeamMemberGroupHeaderViewHolder?, i: Int) {
        // The letter shown is recomputed from firstChar, so 'm' displays as "M", matching group id
        // 77.
        val firstC: Char = mDatas[i].firstChar.toCharArray().first()
        val firstChar = when {
            //a-z 范围
            firstC in 'A'..'Z' || firstC in 'a'..'z' -> firstC.toString()
            else -> "#"
        }

        t?.titleView!!.text = firstChar.uppercase()
    }

    override fun onCreateNormalHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pw_rv_member_select, parent, false)
        val b = SelectMemberViewHolder(view)
        b.itemView.setOnClickListener {
            // Clicks that arrive after the item has left the adapter are ignored.
            if (b.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val position = getRealPosition(b.adapterPosition)
            if (multiChoice) {
                b.checkBox.isChecked = !b.checkBox.isChecked
                val teamMemberData: TeamMemberData = mDatas[position]
                teamMemberData.isCheck = b.checkBox.isChecked
            }
            itemClick(position)
        }
        b.setCompatibleBg()
        return b
    }

    private val teamMemberItemViewBinder: TeamMemberItemViewBinder = TeamMemberItemViewBinder()

    override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, i: Int) {
        super.onBindNormalHolder(holder, i)
        val realPosition = getRealPosition(i)

        if (holder  is SelectMemberViewHolder) {
            val teamMemberData: TeamMemberData = mDatas[realPosition]
            teamMemberItemViewBinder.bindTeamMember(mContext, teamMemberData, holder as TeamMainMemberAdapter.TeamMemberViewHolder)
            val selectMemberViewHolder = holder
            selectMemberViewHolder.checkBox.visibility = if (multiChoice) View.VISIBLE else View.GONE
            selectMemberViewHolder.checkBox.isChecked = teamMemberData.isCheck
            // The divider shows when the next position has the same header id. Two adjacent 'B'
            // members get a line under the first one only, and the last item never gets one.
            selectMemberViewHolder.bottomLine.visibility = if (i + 1 < itemCount && getHeaderId(i) == getHeaderId(i + 1)) View.VISIBLE else View.GONE
        }
    }
}
