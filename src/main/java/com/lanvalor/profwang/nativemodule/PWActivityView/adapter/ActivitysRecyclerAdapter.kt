/*
 * Shows groups of activity items as one flat scrolling list, where each group takes one header row
 * followed by one row per item. The adapter maps between a flat list position and a (group,
 * row-in-group) pair by walking the group sizes, and it uses that mapping for view types, binding
 * and click reporting. The total row count is cached in mCount, so after setData the caller must
 * call resetCount before the list is refreshed. Item rows with a future deadline register with a
 * shared CountDownViewHelper, which drives their countdown text through updateTimeRemaining.
 */
package com.lanvalor.profwang.nativemodule.PWActivityView.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lanvalor.profwang.nativemodule.PWActivityView.R
import com.lanvalor.profwang.nativemodule.PWActivityView.data.GroupData
import com.lanvalor.shareLib.util.ImageLoader
import com.lanvalor.shareLib.util.Util
import com.lanvalor.shareLib.view.CountDownViewHelper
import com.lanvalor.shareLib.view.ICountDownView
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

open class ActivitysRecyclerAdapter(private val mContext: Context, private val mUZWidgetInfo: UZWidgetInfo,
                               var mGroupDatas: List<GroupData>, private val mOnClickListener: OnItemClickListener)
                             : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * One helper is shared by every item holder this adapter creates, and each holder is added to
     * it once, when it is created.
     */
    private var mCountDownViewHelper: CountDownViewHelper = CountDownViewHelper()
    /**
     * A value of -1 means the count has not been computed yet, and getItemCount fills it in on its
     * first call.
     */
    private var mCount: Int = -1

    companion object {
        const val ITEM_TYPE_GROUP = 0
        const val ITEM_TYPE_ITEM = 1
    }


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when(viewType) {
            ITEM_TYPE_GROUP -> {
                val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.pw_activity_view_group_title, parent, false)
                holder = GroupViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(parent!!.context).inflate(R.layout.pw_activity_view_item, parent, false)
                val imageViewHolder = ImageViewHolder(itemView)
                // The holder is registered before it is bound, so later timer ticks can update its
                // countdown text even after it is recycled to another position.
                mCountDownViewHelper.appendViewHolder(imageViewHolder)
                imageViewHolder.itemView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        // The tag holds the flat position written in onBindViewHolder, so the
                        // click reports the row that was bound most recently.
                        val position = v.tag.toString().toInt()
                        mOnClickListener.onItemClick(getSection(position), getRowInSection(position))
                    }
                })
                holder = imageViewHolder
            }
        }

        return holder
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        when(getItemViewType(position)) {
            ITEM_TYPE_GROUP -> {
                holder as GroupViewHolder
                val groupIndex = getSection(position)
                val groupData = mGroupDatas[groupIndex]
                holder.groupTitle.text = groupData.groupTitle
            }
            ITEM_TYPE_ITEM -> {
                holder as ImageViewHolder
                val groupIndex = getSection(position)
                val indexInGroup = getRowInSection(position)
                val itemData = mGroupDatas[groupIndex].groupDatas[indexInGroup]


                ImageLoader.load(mContext, itemData.itemImg, holder.image, mUZWidgetInfo,
                        mContext.resources.getDrawable(R.drawable.pw_activity_default_loading))

                // Deadlines are compared in seconds against the current time, and -1 stands for no
                // deadline, so the countdown is shown only when the deadline is still in the
                // future.
                if(itemData.deadLine > -1 && itemData.deadLine > System.currentTimeMillis() / 1000) {
                    holder.deadLine.visibility = View.VISIBLE
                    mCountDownViewHelper.startTimer()
                } else {
                    holder.deadLine.visibility = View.GONE
                }
                // The deadline is stored even when it is hidden, because updateTimeRemaining reads
                // it on each tick.
                holder.mDeadDateline = itemData.deadLine

                val itemView = holder.itemView
                itemView.tag = position

                // The divider is hidden under the last row of each group, so no line separates
                // that row from the next group's header.
                if(getRowInSection(position) == mGroupDatas[getSection(position)].groupDatas.size -1) {
                    holder.divider.visibility = View.GONE
                } else {
                    holder.divider.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        if(isGroupHeader(position)) return ITEM_TYPE_GROUP
        // Positions past the header check and below the cached count are ordinary item rows.
        return if(position < mCount) ITEM_TYPE_ITEM else getItemViewType(position)
    }

    /**
     * For example, with groups of sizes 2 and 3, position 4 is in section 1, three cells come
     * before that section, so the row is 4 - 3 - 1 = 0.
     */
    private fun getRowInSection(position: Int): Int{
        val section = getSection(position)
        return position - numberOfCellsBeforeSection(section) - 1
    }

    /**
     * This adds each section's rows plus one header until the running total passes the position.
     * With sizes 2 and 3, position 4 gives totals of 3 and then 7, so it belongs to section 1.
     */
    private fun getSection(position: Int): Int {
        var section = 0
        var cellCounter = 0
        while(section < numberOfSections()){
            cellCounter += numberOfRows(section) + 1
            if (cellCounter > position) { break }
            section ++
        }
        return section
    }

    /**
     * A position is a header exactly when it equals the number of cells before its section. With
     * sizes 2 and 3, this is true at positions 0 and 3.
     */
    private fun isGroupHeader(position: Int):Boolean{
        val section = getSection(position)
        return numberOfCellsBeforeSection(section) == position
    }

    /**
     * Each earlier section adds its rows plus one header cell, so passing numberOfSections() gives
     * the total row count.
     */
    private fun numberOfCellsBeforeSection(section: Int): Int {
        var count = 0
        for(i in 0 until section){
            count += numberOfRows(i) + 1
        }
        return count
    }

    private  fun  numberOfSections(): Int{
        return mGroupDatas.size
    }

    private fun numberOfRows(section: Int): Int {
        return mGroupDatas[section].groupDatas.size
    }

    override fun getItemCount(): Int {
        if(mCount < 0) {
            mCount = numberOfCellsBeforeSection(numberOfSections())
        }

        return mCount
    }

    /**
     * This recomputes the count from the current groups, and it is the only way to update the
     * cached value once it has been set.
     */
    fun resetCount() {
        mCount = numberOfCellsBeforeSection(numberOfSections())
    }

    /**
     * This only swaps the list; the cached count stays unchanged until resetCount is called.
     */
    fun setData(itemDatas: List<GroupData>) {
        mGroupDatas = itemDatas
    }

    class GroupViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        var groupTitle: TextView

        init {
            groupTitle = itemView?.findViewById<View>(R.id.pw_activity_view_group_title_tv) as TextView
        }
    }

    class ImageViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView), ICountDownView {
        var image: ImageView
        internal var deadLine: TextView
        var mDeadDateline: Long = 0
        var divider: View

        init {
            deadLine = itemView?.findViewById<View>(R.id.pw_activity_view_title_tv) as TextView
            image = itemView?.findViewById<View>(R.id.pw_activity_view_image_iv) as ImageView
            divider = itemView?.findViewById<View>(R.id.pw_activity_view_divider) as View
        }

        /**
         * The countdown text is hidden whenever the remaining-time string is empty, and shown
         * otherwise.
         */
        override fun updateTimeRemaining(currentTime: Long) {
            val context = deadLine.context
            val timeRemain = Util.getTimeRemainString(context, mDeadDateline, currentTime)
            if(timeRemain.isEmpty()) {
                deadLine.visibility = View.GONE
            } else{
                deadLine.visibility = View.VISIBLE
                deadLine.text = timeRemain
            }
        }
    }

    interface OnItemClickListener{
        fun onItemClick(groupIndex: Int, indexInGroup: Int)
    }
}
