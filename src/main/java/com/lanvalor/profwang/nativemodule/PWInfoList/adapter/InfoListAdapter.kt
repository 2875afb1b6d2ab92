/*
 * Adapts a list of ItemData rows for a RecyclerView, with sticky date headers and a right-side
 * swipe menu built from Config.swipeBtns. onCreateViewHolder builds the menu buttons once per row
 * view and tags each button with its index. onBindViewHolder fills in the state colour, text and
 * icon, and tags the row and its menu container with the current position. A menu click reads both
 * tags and reports ("right", position, button index) to the SwipeMenuClickListener. View types
 * other than 0 are created by BaseHeaderFooterViewAdapter.
 */
package com.lanvalor.profwang.nativemodule.PWInfoList.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lanvalor.profwang.nativemodule.PWInfoList.Config
import com.lanvalor.profwang.nativemodule.PWInfoList.R
import com.lanvalor.profwang.nativemodule.PWInfoList.data.ItemData
import com.lanvalor.shareLib.adapter.BaseHeaderFooterViewAdapter
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.adapter.SwipeMenuClickListener
import com.lanvalor.shareLib.util.ImageLoader
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.tubb.smrv.SwipeHorizontalMenuLayout
import com.uzmap.pkg.uzcore.UZCoreUtil
import com.uzmap.pkg.uzkit.UZUtility
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

class InfoListAdapter(
        datas: MutableList<ItemData>,
        private val mContext: Context,
        private val recyclerItemClickListener: RecyclerItemClickListener,
        private val mSwipeMenuListener: SwipeMenuClickListener,
        val mConfig: Config, val uzWidgetInfo: UZWidgetInfo
) : BaseHeaderFooterViewAdapter<ItemData>(datas),StickyRecyclerHeadersAdapter<InfoListAdapter.InfoListHeaderViewHolder> {

    /**
     * Display width in pixels minus 20dp, computed once and forced onto every header view; for
     * example, 1080px at density 3 gives 1080 - 60 = 1020.
     */
    private val screenWidth: Int

    init {
        val dm = mContext.getResources().getDisplayMetrics()
        screenWidth = dm.widthPixels - UZCoreUtil.dipToPix(20)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        // Type 0 is a data row; any other type leaves holder null and falls through to the base
        // adapter below.
        if (viewType == 0) {
            val inflatedView = LayoutInflater.from(mContext)
                    .inflate(R.layout.pw_info_list_swipemenu_layout, parent, false)

            val menuContainer: View? = inflatedView?.findViewById(R.id.smMenuViewRight)

            // Buttons are added only when the right menu container exists and is a LinearLayout;
            // otherwise the row is built with no menu content.
            if (menuContainer != null && menuContainer is LinearLayout) {
                if (mConfig.swipeBtns.size > 0) {
                    // Counts buttons in config order; each button stores it as its tag and it
                    // comes back as btnIndex on click.
                    var pos: Int = 0
                    for (btnData in mConfig.swipeBtns) {

                        val btnLL = LinearLayout(mContext)
                        btnLL.setBackgroundColor(btnData.bgColor)
                        val btnWidthPix = UZUtility.dipToPix(btnData.width)
                        val lp = LinearLayout.LayoutParams(btnWidthPix, ViewGroup.LayoutParams.MATCH_PARENT)
                        val padding = UZCoreUtil.dipToPix(6)
                        val bottom = UZCoreUtil.dipToPix(8)
                        lp.setMargins(0, padding, 0, bottom)
                        btnLL.setLayoutParams(lp)
                        btnLL.gravity = Gravity.CENTER

                        val title = TextView(mContext)
                        title.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        title.setTextColor(Color.WHITE)
                        title.textSize = 14f
                        title.text = btnData.title;
                        btnLL.addView(title)
                        // This background replaces the plain colour set above; mutate() gives this
                        // button its own drawable state, so the tint does not carry over to other
                        // views using the same shape.
                        btnLL.setBackgroundResource(R.drawable.pw_info_list_sweep_btn_shape)
                        btnLL.background?.mutate()?.setColorFilter(btnData.bgColor, PorterDuff.Mode.SRC_ATOP)
                        menuContainer.addView(btnLL)
                        btnLL.tag = pos
                        btnLL.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(it: View) {
                                // The row position is not known here because row views are
                                // recycled, so it is read at click time from the container tag
                                // that onBindViewHolder refreshes.
                                if (inflatedView is SwipeHorizontalMenuLayout) {
                                    // find the menu of the item
                                    val menuLL = inflatedView.findViewById<View>(R.id.smMenuViewRight)
                                    if (menuLL != null) {
                                        // close menu
                                        inflatedView.smoothCloseMenu()
                                        // get its position
                                        val position = menuLL.tag.toString().toInt()
                                        // Index of the pressed button, from the tag set when the
                                        // button was created.
                                        val btnIndex = it.tag.toString().toInt()
                                        mSwipeMenuListener.onClick("right", position, btnIndex)
                                    }
                                }
                            }
                        })
                        pos++
                    }
                } else {
                    // no buttons configured: add a placeholder and disable swiping
                    val btnLL = LinearLayout(mContext)
                    val btnWidthPix = UZUtility.dipToPix(40)
                    val lp = LinearLayout.LayoutParams(btnWidthPix, ViewGroup.LayoutParams.MATCH_PARENT)
                    btnLL.setLayoutParams(lp)
                    menuContainer.addView(btnLL)

                    // With swiping disabled, the empty 40dp placeholder can never be revealed.
                    if (inflatedView is SwipeHorizontalMenuLayout) {
                        inflatedView.setSwipeEnable(false)
                    }
                }
            }

            holder = InfoListItemViewHolder(inflatedView)
        }

        if (holder == null) {
            holder = super.onCreateViewHolder(parent, viewType)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // Rows beyond mDatas, such as a footer, skip data binding but still get the tags and click
        // handler below.
        if (holder is InfoListItemViewHolder && position < mDatas.size) {
            val data = mDatas.get(position)

            // States are matched by numeric value; SERVER_CONNECT (4) and unknown values match no
            // branch.
            var colorStr: String = "";
            val state = data.state
            if (state == ItemState.DISABLE.value) {
                colorStr = ItemState.DISABLE.toString().lowercase()
            } else if (state == ItemState.NORMAL.value) {
                colorStr = ItemState.NORMAL.toString().lowercase()
            } else if (state == ItemState.SUGGEST.value) {
                colorStr = ItemState.SUGGEST.toString().lowercase()
            } else if (state == ItemState.WARNING.value) {
                colorStr = ItemState.WARNING.toString().lowercase()
            } else if (state == ItemState.SERIOUS.value) {
                colorStr = ItemState.SERIOUS.toString().lowercase()
            }

            // Looks up a colour resource by name at runtime; for example, state 2 matches WARNING,
            // which becomes "warning" and then pw_info_list_color_warning.
            val resColorId = mContext.resources
                    .getIdentifier("pw_info_list_color_" + colorStr, "color", mContext.packageName)

            val colorToFill = mContext.resources.getColor(resColorId)

            // Tints the flag's existing background drawable instead of replacing it, so its shape
            // is kept.
            holder.stateLeftColorFlagIv.getBackground().setColorFilter(colorToFill, PorterDuff.Mode.SRC_ATOP)

            holder.titleTv.text = data.title
            holder.timeTv.text = data.time

            ImageLoader.load(mContext, data.icon, holder.iconIv, uzWidgetInfo, ColorDrawable(Color.TRANSPARENT))
        }

        if (holder != null && holder.itemView != null) {
            holder.itemView.setTag(position)
        }

        if (holder != null && holder.itemView != null) {
            val smMenHolder = holder.itemView.findViewById<View>(R.id.smMenuViewRight)
            if (smMenHolder != null) {
                // Must be refreshed on every bind because the menu buttons' listener reads the row
                // position from this tag.
                smMenHolder.setTag(position)
            }
        }

        if (holder != null && holder.itemView != null) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    // the footer row is not clickable
                    if (!mUserFooter || holder.adapterPosition != (getItemCount() - 1)) {
                        recyclerItemClickListener.onItemClick(holder.adapterPosition)
                    }
                }
            })
        }
    }

    override fun getHeaderId(position: Int): Long {
        if (position < mDatas.size) {
            val data = mDatas.get(position)

            // Rows whose timestamps have the same digits share one sticky header; for example,
            // "12-05 10:30" becomes 12051030.
            val re = Regex("[^0-9]")

            try {
               // A string with no digits, or digits too long for a Long, throws
               // NumberFormatException and falls to -1.
               return re.replace(data.timestamp, "").toLong()
            } catch (e: NumberFormatException) {
                return -1
            }

        }
        // Positions outside mDatas also return -1, so they are grouped together under that id.
        return -1
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): InfoListHeaderViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pw_info_list_header_item, parent, false)

        // The header is inflated against the parent so it has layout params, and the holder then
        // sets their width.
        return InfoListHeaderViewHolder(view, screenWidth)
    }

    override fun onBindHeaderViewHolder(holder: InfoListHeaderViewHolder?, position: Int) {
        val data = mDatas.get(position)
        if (holder != null) {
            holder.groupTitleTv.setText(data.groupTitle)
            holder.headTitleTv.setText(data.timestamp)
            // Only the header bound at position 0 shows the right-side icon; INVISIBLE still keeps
            // its space in the layout on other headers.
            val vis = if (position.equals(0)) View.VISIBLE else View.INVISIBLE
            holder.headRightIv.visibility = vis
        }

    }

    /**
     * Looks up the row's child views once at creation, so binding does no findViewById calls.
     */
    class InfoListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val stateLeftColorFlagIv: ImageView
        val titleTv: TextView
        val timeTv: TextView
        val iconIv: ImageView

        init {
            stateLeftColorFlagIv = itemView.findViewById(R.id.pw_infolist_left_flag_iv) as ImageView
            titleTv = itemView.findViewById(R.id.pw_infolist_title_tv) as TextView
            timeTv = itemView.findViewById(R.id.pw_info_list_time_tv) as TextView
            iconIv = itemView.findViewById(R.id.pw_pw_info_icon_iv) as ImageView
        }

    }

    /**
     * Forces the header's width to screenWith, the adapter's screenWidth, and reads its two text
     * views once.
     */
    class InfoListHeaderViewHolder(itemView: View , screenWith :Int) : RecyclerView.ViewHolder(itemView) {
        val groupTitleTv: TextView
        val headTitleTv: TextView
        val headRightIv = itemView.findViewById<View>(R.id.pw_info_list_header_filter_btn_iv)

        init {

            val htv = itemView.findViewById(R.id.pw_info_list_header_time_tv) as TextView
            headTitleTv = htv as TextView
            val titileTv =  itemView.findViewById(R.id.pw_info_list_header_group_title_tv) as TextView
            groupTitleTv = titileTv

            val lp = itemView.layoutParams
            lp.width = screenWith
        }
    }

}
