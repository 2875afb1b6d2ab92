/*
 * Lists team members who can be reminded, sorted by MemberManager and never including the
 * signed-in account. It also switches its RemindMemberAdapter between single-choice and
 * multi-choice modes.
 */
package prof.wang.views

import android.content.Context
import prof.wang.account.PWAccountManager
import prof.wang.adapter.RemindMemberAdapter
import prof.wang.data.TeamMemberData
import prof.wang.issue2.MemberManager

class RemindMemberListView(context: Context, private val itemClick: (position: Int) -> Unit) : TeamMemberGroupBinder(context) {

    override fun setData(datas: MutableList<TeamMemberData>) {
        var accountId = PWAccountManager.getAccountInfoFromCache()?.id
        MemberManager.INSTANCE.sortData(datas)
        // The caller's list is sorted in place before the filter; if no account is cached,
        // accountId is null and only members with a null id are dropped.
        super.setData(datas.filter { it.id != accountId }.toMutableList())
    }

    /**
     * Switches the adapter's multi-choice flag and redraws every row.
     */
    fun updateEmptyView(multiChoice: Boolean) {
        (adapter as RemindMemberAdapter).multiChoice = multiChoice
        adapter?.notifyDataSetChanged()
    }

    /**
     * Each row click is forwarded to itemClick with the row's position.
     */
    override fun onInitAdapter() = RemindMemberAdapter(context, arrayListOf(), { position ->
        itemClick(position)
    })

    /**
     * Reports whether multi-choice mode is currently on.
     */
    fun getmUserHeader(): Boolean = (adapter as RemindMemberAdapter).multiChoice
}
