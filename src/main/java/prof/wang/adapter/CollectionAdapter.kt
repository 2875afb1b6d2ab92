/*
 * Drives a RecyclerView list of CollectionItemData rows, each backed by a swipe layout whose
 * right-hand menu holds buttons built from swipeBtns. getItemViewType picks a layout per item,
 * onCreateNormalHolder inflates it and adds the menu buttons once per holder, and
 * onBindNormalHolder fills in the text and image and stores the row position in the menu's tag. A
 * tap on a menu button closes the menu and reports the side, row position and button index to
 * mSwipeMenuListener. A tap on the row reports its position to mListener, and header and footer
 * types fall through to the base adapter.
 */
package prof.wang.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tubb.smrv.SwipeHorizontalMenuLayout
import com.wangjiao.prof.wang.R
import prof.wang.adapter2.BaseHeaderFooterAdapter as BaseHeaderFooterViewAdapter
import prof.wang.core.views.IntListener as RecyclerItemClickListener
import prof.wang.core.views.TextRangeListener as SwipeMenuClickListener
import prof.wang.data.CollectionItemData
import prof.wang.data.IssueListSwipeBtn
import prof.wang.util.ImageLoader
import prof.wang.util.ViewUtils
import prof.wang.views.setCompatibleBg

/**
 * 收藏Adapter
 */
class CollectionAdapter(datas: MutableList<CollectionItemData>, private val mContext: Context, private var mListener: RecyclerItemClickListener, private val mSwipeMenuListener: SwipeMenuClickListener) : BaseHeaderFooterViewAdapter<CollectionItemData>(datas) {

    companion object

    /**
     * Button specs for the right swipe menu, filled only in init, so every holder built later gets
     * one button per entry in this order, and an entry's index becomes the button number sent on
     * click.
     */
    private val swipeBtns: MutableList<IssueListSwipeBtn> = ArrayList<IssueListSwipeBtn>()

    init {
        val dm = mContext.resources.displayMetrics
        val mScreenWidth = dm.widthPixels

        val margin25 = ViewUtils.dp2px(mContext, 16f)

        val rightDelete = IssueListSwipeBtn()

        rightDelete.bgColor = ContextCompat.getColor(mContext, R.color.pw_issue_unread_icon_bgcolor)
        rightDelete.title = mContext.getString(R.string.pw_collection_delete)
        // Width is in dp, because swipeBtnView converts it with dp2px, so 100 here gives a button
        // 100 dp wide.
        rightDelete.width = 100
        rightDelete.drawableID = ContextCompat.getDrawable(mContext, R.drawable.pw_ic_trash)

        swipeBtns.add(rightDelete)
    }

    /**
     * Called once per created holder, so the buttons are added to the row's menu a single time and
     * reused across rebinds. With no specs it adds a blank 40 dp spacer and turns swiping off for
     * that row instead.
     */
    private fun swipeBtnView(rootView: View) {
        val linearLayout = rootView.findViewById<LinearLayout>(R.id.smMenuViewRight)
        if (swipeBtns.size > 0) {
            var i = 0
            val len = swipeBtns.size
            while (i < len) {
                val btn = swipeBtns[i]
                val viewParent = LinearLayout(mContext)
                viewParent.setBackgroundColor(Color.RED)
                viewParent.setLayoutParams(LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, btn.width.toFloat()),
                        ViewGroup.LayoutParams.MATCH_PARENT))
                viewParent.setGravity(Gravity.CENTER)
                val view = TextView(mContext)
                view.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                view.setTextColor(Color.WHITE)
                view.setTextSize(14f)
                view.setText(btn.title)
                view.setCompoundDrawablesWithIntrinsicBounds(null, btn.drawableID, null, null)
                viewParent.addView(view)
                linearLayout.addView(viewParent)
                // The loop index tags the button, so the first spec reports 0 as its button
                // number.
                viewParent.setTag(i)
                viewParent.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (rootView is SwipeHorizontalMenuLayout && linearLayout != null) {
                            rootView.smoothCloseMenu()
                            // The menu's tag is rewritten on every bind, so this reads the
                            // position the row holds when tapped, not the one it had when the
                            // buttons were made.
                            val currentRv = Integer.parseInt(linearLayout.getTag().toString())
                            val currentBtn = Integer.parseInt(v.getTag().toString())

                            mSwipeMenuListener.onRangeChanged("right", currentRv, currentBtn)

                        }
                    }
                })
                i++
            }
        } else {
            val viewParent = LinearLayout(mContext)
            viewParent.setLayoutParams(LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 40f),
                    ViewGroup.LayoutParams.MATCH_PARENT))
            linearLayout.addView(viewParent)
            if (rootView is SwipeHorizontalMenuLayout) {
                (rootView as SwipeHorizontalMenuLayout).setSwipeEnable(false)
            }
        }
    }

    override fun onCreateNormalHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder
        val itemView: View
        // Types 1 and 2 come from getItemViewType, and both layouts need smMenuViewRight plus the
        // ids that SingleTextRecyclerView looks up.
        when (viewType) {
            1 -> {
                itemView = inflater.inflate(R.layout.pw_rv_collection_single_image_text_view, parent, false)
                swipeBtnView(itemView)
                holder = SingleImgAndTextRecyclerView(itemView)

            }
            2 -> {
                itemView = inflater.inflate(R.layout.pw_rv_collection_text_view, parent, false)
                swipeBtnView(itemView)
                holder = SingleTextRecyclerView(itemView)
            }
            else -> {
                holder = super.onCreateNormalHolder(parent, viewType)
            }
        }
        setCompatibleBg(holder)
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        val type = super.getItemViewType(position)
        // Only rows the base reports as 0 are data items, and other values pass through unchanged.
        // An item whose images is null or empty gets 2, the text-only layout. One with at least
        // one image URL gets 1.
        if (type == 0) {
            val p = getRealPosition(position)
            val d = mDatas[p]
            return if (d.images == null || d.images.isEmpty()) {
                2
            } else {
                1
            }

        } else {
            return type
        }
    }

    override fun onBindNormalHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val p = getRealPosition(position)

        if (holder is SingleTextRecyclerView) {

            //将position保存在侧滑菜单的Tag中，以便点击时进行获取
            holder.swipeMenuView.setTag(position)

            val data = mDatas[p]
            val flagView = holder.flagView
            flagView.visibility = View.GONE

            holder.titleView.text = data.title
            // A null topic shows the literal text topic.
            holder.sourceView.text = if (data.topic != null) data.topic else "topic"

            if (holder is SingleImgAndTextRecyclerView) {
                if (getItemViewType(position) == 1) {
                    holder.imageView.visibility = View.VISIBLE
                    // Type 1 is chosen only when images has an entry, so the first one is loaded,
                    // and the empty-string fallback covers a null list.
                    val s = data.images?.get(0) ?: ""
                    ImageLoader.loadImage(mContext, s, holder.imageView)
                } else {
                    holder.imageView.visibility = View.GONE
                }
            }
        }

        // Captures the bind-time adapter position, not the data index p, and passes that to
        // mListener.
        holder.itemView.setOnClickListener { v -> mListener.onChanged(position) }
    }

    /**
     * Open so that SingleImgAndTextRecyclerView can extend it, which means the first is-check in
     * onBindNormalHolder matches both holder types.
     */
    open inner class SingleTextRecyclerView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.pw_list_item_single_img_and_text_title_tv)
        val sourceView: TextView = itemView.findViewById(R.id.pw_list_item_single_img_and_text_source_tv)
        val flagView: View = itemView.findViewById(R.id.pw_list_item_single_img_and_text_pinned_flag_tv)
        val swipeMenuView: LinearLayout = itemView.findViewById(R.id.smMenuViewRight)
    }

    inner class SingleImgAndTextRecyclerView(itemView: View) : SingleTextRecyclerView(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.pw_list_item_single_img_and_text_image_iv)
    }
}
