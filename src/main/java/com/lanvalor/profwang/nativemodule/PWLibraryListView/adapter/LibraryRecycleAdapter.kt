/*
 * Turns a list of ItemData into RecyclerView rows, picking one of three row layouts by how many
 * images an item has, plus header and footer rows whose types come from the base adapter.
 * onCreateViewHolder inflates the layout for a view type, fills its right-hand swipe menu from
 * mConfig.swipeBtns, and attaches the row and menu-button click handlers. onBindViewHolder fills
 * text, colors and images, then stores the data index in the row's tag and in the menu container's
 * tag. The click handlers read the position back from those tags, so a row must be bound before
 * its clicks can be handled. Placeholder drawables are built once and shared by every row of their
 * kind.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lanvalor.profwang.nativemodule.PWLibraryListView.R
import com.lanvalor.profwang.nativemodule.PWLibraryListView.data.Config
import com.lanvalor.profwang.nativemodule.PWLibraryListView.data.HeaderData
import com.lanvalor.profwang.nativemodule.PWLibraryListView.data.ItemData
import com.lanvalor.shareLib.adapter.BaseHeaderFooterViewAdapter
import com.lanvalor.shareLib.adapter.RecyclerItemClickListener
import com.lanvalor.shareLib.adapter.SwipeMenuClickListener
import com.lanvalor.shareLib.util.ImageLoader
import com.lanvalor.shareLib.util.Util
import com.lanvalor.shareLib.util.ViewUtil
import com.tubb.smrv.SwipeHorizontalMenuLayout
import com.uzmap.pkg.uzcore.UZCoreUtil
import com.uzmap.pkg.uzkit.UZUtility
import com.uzmap.pkg.uzkit.data.UZWidgetInfo

/**
 * Holders style themselves once from mConfig when created, while binding sets only per-item
 * content. Row taps go to mListener and swipe-button taps go to mSwipeMenuListener.
 */
class LibraryRecycleAdapter(datas : MutableList<ItemData>,
                            private val mContext: Context,
                            private var mUzWidgetInfo : UZWidgetInfo,
                            private var mListener: RecyclerItemClickListener,
                            val mConfig : Config,
                            val mSwipeMenuListener: SwipeMenuClickListener)
    : BaseHeaderFooterViewAdapter<ItemData>(datas) {
    /**
     * View type codes for data rows, returned by getItemViewType. The footer and header rows use
     * the literal types 100 and 101 in the create and bind switches.
     */
    companion object {

        const val TYPE_IMGS = 1
        const val TYPE_SINGLE_IMG = 2
        const val TYPE_TEXT = 3
    }

    /**
     * The setter sets mUserHeader to true only when the new value and its headerJson are both
     * non-null. Assigning null, or a HeaderData without headerJson, sets it to false.
     */
    var headerData: HeaderData? = null
        set(value) {
            field = value
            if(field?.headerJson != null){
                mUserHeader = true
            } else {
                mUserHeader = false
            }
        }

    /**
     * Cached placeholder for single-image rows. It stays null until the first getImgPlaceHolder
     * call.
     */
    var mImgPlaceHolderDrawable:Drawable? = null

    /**
     * Cached placeholder for multi-image rows. It is filled by the first getImgsPlaceHolder call.
     */
    var mImgsPlaceHolderDrawable:Drawable? = null

    /**
     * The drawable is built only on the first call. Later calls ignore path and return the cached
     * drawable, so a different placeholderImg has no effect until the field is set back to null.
     */
    fun getImgPlaceHolder(path: String): Drawable? {
        if(mImgPlaceHolderDrawable == null){
            val bitmap = Util.getBitmapFromLocal(path,mUzWidgetInfo)
            mImgPlaceHolderDrawable = BitmapDrawable(mContext.getResources(), bitmap)
        }
        return mImgPlaceHolderDrawable
    }

    /**
     * Works like getImgPlaceHolder but fills the multi-image cache, so the two row kinds can use
     * different placeholder images.
     */
    fun getImgsPlaceHolder(path: String): Drawable? {
        if(mImgsPlaceHolderDrawable == null){
            Util.getBitmapFromLocal(path,mUzWidgetInfo)
            val bitmap = Util.getBitmapFromLocal(path,mUzWidgetInfo)
            mImgsPlaceHolderDrawable = BitmapDrawable(mContext.getResources(), bitmap)
        }
        return mImgsPlaceHolderDrawable
    }

    /**
     * Inflates the layout for viewType and builds its holder. For every type except the footer, it
     * also builds the swipe menu and the row click listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var v : View? = null
        var vh : RecyclerView.ViewHolder? = null
        when(viewType){
            TYPE_IMGS -> {
                // parent is a nullable platform type. The type check throws on null and
                // smart-casts parent for the inflate call.
                if (parent !is ViewGroup) throw NullPointerException()
                v = parent.inflate(R.layout.pw_library_imgs_swipemenu_layout, false)
                vh = ImagesViewHolder(v,mConfig)
            }
            TYPE_SINGLE_IMG -> {
                if (parent !is ViewGroup) throw NullPointerException()
                v = parent.inflate(R.layout.pw_library_single_img_swipemenu_layout, false)
                vh = SingleImgViewHolder(v,mConfig)
            }
            TYPE_TEXT -> {
                if (parent !is ViewGroup) throw NullPointerException()
                v = parent.inflate(R.layout.pw_library_text_swipemenu_layout, false)
                vh = TextViewHolder(v,mConfig)
            }
            // This branch returns early, so the footer row gets no swipe-menu buttons and no row
            // click listener.
            100 -> {
                if (parent !is ViewGroup) throw NullPointerException()
                v = parent.inflate(R.layout.pw_share_list_item_footer_layout, false)
                vh = FooterViewHolder(v)
                return vh
            }
            // The header holder falls through to the menu and click setup below, just as data rows
            // do.
            101 -> {
                if (parent !is ViewGroup) throw NullPointerException()
                v = parent.inflate(R.layout.pw_library_header_item_layout, false)
                vh = HeaderViewHolder(v)
            }
        }
        /*菜单*/
        val menuContainer = v?.findViewById<View>(R.id.smMenuViewRight)
        // Buttons are added only when the inflated layout has a smMenuViewRight view and that view
        // is a LinearLayout.
        if (menuContainer != null && menuContainer is LinearLayout) {
            if(mConfig.swipeBtns.size > 0){
                // Each configured button becomes a full-height LinearLayout whose width is its
                // configured dp value in pixels. It holds a 40x40 dp icon loaded from the button's
                // img.
                mConfig.swipeBtns.forEachIndexed { i, it ->
                    val btnLL = LinearLayout(mContext)
                    btnLL.setBackgroundColor(it.bgColor)
                    btnLL.layoutParams = LinearLayout.LayoutParams(UZUtility.dipToPix(it.width), ViewGroup.LayoutParams.MATCH_PARENT)
                    btnLL.gravity = Gravity.CENTER
                    val imageView = ImageView(mContext)
                    imageView.layoutParams = ViewGroup.LayoutParams(UZUtility.dipToPix(40), UZUtility.dipToPix(40))
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    ImageLoader.load(mContext, it.img, imageView, mUzWidgetInfo)
                    btnLL.addView(imageView)

                    menuContainer.addView(btnLL)

                    // The tag holds the button's index in swipeBtns, so the click handler can
                    // report which button was pressed.
                    btnLL.tag = i

                    btnLL.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(it: View?) {
                            // v is the row view captured from onCreateViewHolder, not the clicked
                            // button. The menu is closed before the listener is told. For example,
                            // tapping the second button on a row bound to data index 4 sends
                            // ("right", 4, 1).
                            if(v is SwipeHorizontalMenuLayout){
                                val menuView = (v as SwipeHorizontalMenuLayout).findViewById<View>(R.id.smMenuViewRight)
                                if(menuView != null){
                                    (v as SwipeHorizontalMenuLayout).smoothCloseMenu()
                                    // The position comes from the menu container's tag, which
                                    // onBindViewHolder sets. Parsing that tag's string form
                                    // depends on the row having been bound first.
                                    val position = Integer.parseInt(menuView.tag.toString())
                                    val btnIndex = Integer.parseInt(it!!.tag.toString())
                                    mSwipeMenuListener.onClick("right",position,btnIndex)
                                }
                            }
                        }

                    })
                }
            } else {
                // When no swipe buttons are configured, a single empty 40 dp wide view is added to
                // the menu. Swiping is also turned off if the row is a SwipeHorizontalMenuLayout.
                val btnLL = LinearLayout(mContext)
                btnLL.layoutParams = LinearLayout.LayoutParams(UZUtility.dipToPix(40), ViewGroup.LayoutParams.MATCH_PARENT)
                menuContainer.addView(btnLL)
                if(v is SwipeHorizontalMenuLayout){
                    (v as SwipeHorizontalMenuLayout).setSwipeEnable(false)
                }
            }
        }
        /*菜单*/
        v?.setOnClickListener(object : View.OnClickListener {
            // Here v is the clicked row, which hides the outer v. Its tag is the data index
            // written by onBindViewHolder, and negative values are not passed to mListener.
            override fun onClick(v: View?) {
                val position: Int = Integer.parseInt(v!!.tag.toString())
                if (position >= 0) {
                    mListener.onItemClick(position)
                }
            }

        })
        // vh is still null when viewType matches no branch, so any unknown type throws here.
        if (vh !is RecyclerView.ViewHolder) {
            throw NullPointerException()
        }
        return vh
    }

    /**
     * Data rows are told apart by image count. For example, 0 images gives TYPE_TEXT, 1 gives
     * TYPE_SINGLE_IMG, and 2 or 7 give TYPE_IMGS.
     */
    override fun getItemViewType(position: Int): Int {
        val itemType = super.getItemViewType(position)
        // A base type of 0 is treated as a data row. getRealPosition turns the adapter position
        // into an index into mDatas.
        if(itemType == 0){
            val position = getRealPosition(position)
            val item = mDatas?.get(position) as ItemData
            if(item.images.size == 0){
                return TYPE_TEXT
            } else if(item.images.size == 1){
                return TYPE_SINGLE_IMG
            } else {
                return TYPE_IMGS
            }
        }
        // Non-zero types from the base adapter, such as the header and footer types, are returned
        // unchanged.
        return itemType
    }

    /**
     * The position is first turned into a data index. That index is what goes into the tags, so
     * both click listeners receive data indexes rather than adapter positions.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val position = getRealPosition(position)
        val type = holder?.itemViewType
        /*各类型的item样式设置*/
        when(type) {
            // Multi-image rows take their placeholder and colors from imgsItemStyle.
            TYPE_IMGS -> {
                val style = mConfig.imgsItemStyle
                val bitmap = getImgsPlaceHolder(style.placeholderImg)
                val item = mDatas?.get(position) as ItemData
                (holder as ImagesViewHolder).apply {
                    // Exactly three slots are filled. An item with two images passes an empty
                    // string for the right slot, and images past the third are not shown.
                    for(i in 0..2){
                        val imgUrl = if(i < item.images.size) item.images[i] as String else ""
                        when(i){
                            0 -> ImageLoader.load(mContext, imgUrl,imageLeft,style.imgCorner,mUzWidgetInfo,bitmap)
                            1 -> ImageLoader.load(mContext, imgUrl,imageCenter,style.imgCorner,mUzWidgetInfo,bitmap)
                            2 -> ImageLoader.load(mContext, imgUrl,imageRight,style.imgCorner,mUzWidgetInfo,bitmap)
                        }
                    }
                    time.text = item.time
                    title.text = item.title
                    from.text = item.from
                    // The title color is set on every bind because holders are recycled. A holder
                    // that showed a read item must go back to titleColor for an unread one.
                    title.setTextColor(if(item.isRead) style.readFontColor else style.titleColor)
                }
            }
            TYPE_SINGLE_IMG -> {
                val item = mDatas?.get(position) as ItemData
                val style = mConfig.imgItemStyle
                val bitmap = getImgPlaceHolder(style.placeholderImg)
                (holder as SingleImgViewHolder).apply {
                    // images[0] always exists here, because this type is picked only when there is
                    // exactly one image.
                    ImageLoader.load(mContext, item.images[0],image,style.imgCorner,mUzWidgetInfo,bitmap)
                    time.text = item.time
                    title.text = item.title
                    from.text = item.from
                    title.setTextColor(if(item.isRead) style.readFontColor else style.titleColor)
                }
            }
            TYPE_TEXT -> {
                val item = mDatas?.get(position) as ItemData
                (holder as TextViewHolder).apply {
                    time.text = item.time
                    title.text = item.title
                    from.text = item.from
                    // Text-only rows take their read and unread colors from itemStyle.
                    title.setTextColor(if(item.isRead) mConfig.itemStyle.readFontColor else mConfig.itemStyle.titleColor)
                }
            }
            // The footer's text and background are already set in FooterViewHolder, so nothing is
            // bound here.
            100 -> {

            }
            // Only content and from are filled from headerData. The header's title view is not set
            // here.
            101 -> {
                (holder as HeaderViewHolder).content.text = headerData!!.content
                (holder as HeaderViewHolder).from.text = headerData!!.from
            }
        }
        /*各类型的item样式设置*/
        /*----去除最底部的白色底边线*/
        holder?.itemView?.findViewById<View>(R.id.pw_library_bottom_divider_line)?.visibility = View.GONE
        /*----去除最底部的白色底边线*/
        holder?.itemView!!.tag = position
        // The menu container gets the same data index as the row. The swipe-button handler in
        // onCreateViewHolder reads it from here.
        holder?.itemView?.findViewById<View>(R.id.smMenuViewRight)?.tag = position
    }

    /*------------IMGS ViewHolder------------*/
    public class ImagesViewHolder(v: View,config :Config) : RecyclerView.ViewHolder(v) {
        /**
         * Views are looked up once per holder. The casts throw if the inflated layout lacks any of
         * these ids.
         */
        public val imageLeft : ImageView = v.findViewById(R.id.pw_library_imgs_left_iv) as ImageView
        public val imageRight : ImageView = v.findViewById(R.id.pw_library_imgs_right_iv) as ImageView
        public val imageCenter : ImageView = v.findViewById(R.id.pw_library_imgs_center_iv) as ImageView
        public val title : TextView = v.findViewById(R.id.pw_library_imgs_title_tv) as TextView
        public val from : TextView = v.findViewById(R.id.pw_library_imgs_from_tv) as TextView
        public val time : TextView = v.findViewById(R.id.pw_library_imgs_time_tv) as TextView
        /**
         * Styling runs once when the holder is created, not on each bind. Only the title color is
         * changed again in onBindViewHolder.
         */
        init {
            val style = config.imgsItemStyle
            title.setTextColor(style.titleColor)
            from.setTextColor(style.fromColor)
            time.setTextColor(style.timeColor)

            title.textSize = style.titleSize.toFloat()
            time.textSize = style.timeSize.toFloat()
            from.textSize = style.fromSize.toFloat()

            title.maxLines = style.maxLines

            // imgWidth and imgHeight are dp values turned into pixels for all three images. For
            // example, imgWidth 100 makes each image 100 dp wide.
            var layoutParms = imageLeft.layoutParams
            layoutParms.width = UZCoreUtil.dipToPix(style.imgWidth)
            layoutParms.height = UZCoreUtil.dipToPix(style.imgHeight)
            imageLeft.layoutParams = layoutParms

            // The center image's params are cast to LinearLayout.LayoutParams to reach its
            // margins, so its parent must be a LinearLayout. imgsMargin is applied on both sides,
            // so imgsMargin 5 puts a 5 dp gap between each pair of images.
            layoutParms = (imageCenter.layoutParams as LinearLayout.LayoutParams)
            layoutParms.width = UZCoreUtil.dipToPix(style.imgWidth)
            layoutParms.height = UZCoreUtil.dipToPix(style.imgHeight)
            layoutParms.leftMargin = UZCoreUtil.dipToPix(style.imgsMargin)
            layoutParms.rightMargin = UZCoreUtil.dipToPix(style.imgsMargin)
            imageCenter.layoutParams = layoutParms

            layoutParms = imageRight.layoutParams
            layoutParms.width = UZCoreUtil.dipToPix(style.imgWidth)
            layoutParms.height = UZCoreUtil.dipToPix(style.imgHeight)
            imageRight.layoutParams = layoutParms

            // The row background is a drawable from ViewUtil.addStateDrawable, built from bgColor
            // and activeBgColor.
            v.setBackgroundDrawable(ViewUtil.addStateDrawable(style.bgColor,style.activeBgColor))
        }
    }
    /*-----------IMG ViewHolder------------*/
    public class SingleImgViewHolder(v: View,config :Config) : RecyclerView.ViewHolder(v) {
        /**
         * Holds the single-image row's views, found once by id.
         */
        public val image: ImageView = v.findViewById(R.id.pw_library_single_img_image_iv) as ImageView
        public val title: TextView = v.findViewById(R.id.pw_library_single_img_title_tv) as TextView
        public val from: TextView = v.findViewById(R.id.pw_library_single_img_from_tv) as TextView
        public val time: TextView = v.findViewById(R.id.pw_library_single_img_time_tv) as TextView
        init {
            // This holder is styled from imgItemStyle. The single-image bind takes its placeholder
            // and title colors from imgItemStyle as well.
            val style = config.imgItemStyle
            title.setTextColor(style.titleColor)
            from.setTextColor(style.fromColor)
            time.setTextColor(style.timeColor)

            title.textSize = style.titleSize.toFloat()
            time.textSize = style.timeSize.toFloat()
            from.textSize = style.fromSize.toFloat()

            title.maxLines = style.maxLines

            // The single image is sized from imgItemStyle's dp width and height, turned into
            // pixels.
            val layoutParms = image.layoutParams
            layoutParms.width = UZCoreUtil.dipToPix(style.imgWidth)
            layoutParms.height = UZCoreUtil.dipToPix(style.imgHeight)
            image.layoutParams = layoutParms
            v.setBackgroundDrawable(ViewUtil.addStateDrawable(style.bgColor,style.activeBgColor))
        }
    }
    /*-----------IMG ViewHolder------------*/
    /*------------Text ViewHolder------------*/
    public class TextViewHolder(v: View,config :Config) : RecyclerView.ViewHolder(v) {
        /**
         * Text-only rows have no image views and are styled entirely from itemStyle.
         */
        public val title : TextView = v.findViewById(R.id.pw_library_text_title_tv) as TextView
        public val from : TextView = v.findViewById(R.id.pw_library_text_from_tv) as TextView
        public val time : TextView = v.findViewById(R.id.pw_library_text_time_tv) as TextView
        init {
            val style = config.itemStyle
            title.setTextColor(style.titleColor)
            from.setTextColor(style.fromColor)
            time.setTextColor(style.timeColor)

            title.textSize = style.titleSize.toFloat()
            time.textSize = style.timeSize.toFloat()
            from.textSize = style.fromSize.toFloat()
            title.maxLines = style.maxLines

            v.setBackgroundDrawable(ViewUtil.addStateDrawable(style.bgColor,style.activeBgColor))
        }
    }
    /*-----------Text ViewHolder------------*/
    /*--------------Header---------------*/
    inner class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * This is an inner class so it can reach mContext, mConfig and mUzWidgetInfo. The icon is
         * loaded once here, while content and from are filled during binding.
         */
        public val title : TextView = v.findViewById(R.id.pw_library_header_title_tv) as TextView
        public val from : TextView = v.findViewById(R.id.pw_library_header_from_tv) as TextView
        public val content : TextView = v.findViewById(R.id.pw_library_header_content_tv) as TextView
        private val icon : ImageView = v.findViewById(R.id.pw_library_header_icon_iv) as ImageView

        init {
            v.setBackgroundColor(Color.WHITE)
            ImageLoader.load(mContext, mConfig.headerItem.headerIcon,icon,mUzWidgetInfo)
        }
    }
    /*--------------Header---------------*/
    /*--------------Footer---------------*/
    inner class FooterViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * This is an inner class because it reads mConfig. The footer title and borderColor
         * background are set once at creation, since binding does nothing for the footer.
         */
        public val title : TextView = v.findViewById(R.id.pw_library_footer_item_tv) as TextView
        init {
            title.text = mConfig.footerItem.title
            v.setBackgroundColor(mConfig.borderColor)
        }
    }
    /*--------------footer---------------*/
}
