/*
 * Builds the list's whole settings from one JSON object: the row records under data, two display
 * flags, and a styles object holding border and background colors, the right-side swipe buttons,
 * footer and header text, and three row style sets. Row records are parsed first through initData,
 * then styles are read in a fixed order: the plain item style comes before the single-image and
 * multi-image styles, because both of those copy from itemStyle any color, size or line count they
 * lack. Every style object starts with zeroed fields and is filled only when its JSON block
 * exists, so a missing block leaves zeros rather than inherited values.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.data

import com.uzmap.pkg.uzkit.UZUtility
import org.json.JSONObject

class Config(jsonObject: JSONObject) {
    /**
     * Set by initData during construction; each call to initData replaces the list instead of
     * appending to it.
     */
    lateinit var datas: MutableList<ItemData>
    var showFooterView: Boolean = false
    var footerItem: FooterItem = FooterItem()
    var headerItem: HeaderItem = HeaderItem()
    var showScrollBar: Boolean = false
    var borderColor: Int = 0
    var backgroundColor: Int = 0
    /**
     * Has no initializer, so the init block must assign a fresh list before any rightBtns are
     * appended.
     */
    var swipeBtns: MutableList<SwipeBtn>
    var itemStyle: ItemStyle = ItemStyle()
    var imgItemStyle: ImgItemStyle = ImgItemStyle()
    var imgsItemStyle: ImgsItemStyle = ImgsItemStyle()

    init {
        initData(jsonObject)
        // optBoolean gives false when the key is absent, so both flags are off unless the caller
        // turns them on.
        showFooterView = jsonObject.optBoolean("showFooterView")
        showScrollBar = jsonObject.optBoolean("showScrollBar")
        // styles may be absent, and every later read goes through ?. for that reason. Without
        // styles, both colors use the #696969 fallback and every style object keeps its defaults.
        val styleJson = jsonObject.optJSONObject("styles")
        borderColor =
                UZUtility.parseCssColor(styleJson?.optString("borderColor", "#696969") ?: "#696969") //边框颜色
        backgroundColor =
                UZUtility.parseCssColor(styleJson?.optString("backgroundColor", "#696969") ?: "#696969") //背景颜色
        // Buttons keep the array's order, with one SwipeBtn built from optJSONObject(i) for each
        // element.
        swipeBtns = ArrayList()
        val swipeBtnsArray = styleJson?.optJSONArray("rightBtns") //右按钮
        if (swipeBtnsArray != null) {
            for (i in 0 until swipeBtnsArray.length()) {
                swipeBtns.add(SwipeBtn(swipeBtnsArray.optJSONObject(i)))
            }
        }

        //footerItem
        val footerJson = styleJson?.optJSONObject("footerItem")
        // Without a footerItem block the footer title keeps its initial value, and the same holds
        // for the header fields below.
        if (footerJson != null) {
            footerItem.title = footerJson.optString("title")
        }

        //headerItem
        val headerJson = styleJson?.optJSONObject("headerItem")
        if (headerJson != null) {
            headerItem.headerIcon = headerJson.optString("headerIcon")
            headerItem.headerTitle = headerJson.optString("headerTitle")
        }

        //item样式
        val itemStyleJson = styleJson?.optJSONObject("item")
        // This block must run before imgItem and imgsItem, which read itemStyle as their fallback.
        // The defaults here apply key by key, but if item is absent, every itemStyle field stays
        // 0.
        if (itemStyleJson != null) {
            //背景选中颜色
            itemStyle.activeBgColor =
                    UZUtility.parseCssColor(itemStyleJson.optString("activeBgColor", "#696969"))
            //背景颜色
            itemStyle.bgColor =
                    UZUtility.parseCssColor(itemStyleJson.optString("bgColor", "#AFEEEE"))
            //item 最小高度
            itemStyle.minHeight = itemStyleJson.optInt("minHeight", 55)
            //标题字体大小
            itemStyle.titleSize = itemStyleJson.optInt("titleSize", 12)
            //标题字体颜色
            itemStyle.titleColor =
                    UZUtility.parseCssColor(itemStyleJson.optString("titleColor", "#000000"))
            //时间颜色
            itemStyle.timeColor =
                    UZUtility.parseCssColor(itemStyleJson.optString("timeColor", "#000000"))
            //from 颜色
            itemStyle.fromColor =
                    UZUtility.parseCssColor(itemStyleJson.optString("fromColor", "#000000"))
            //时间字体大小
            itemStyle.timeSize = itemStyleJson.optInt("timeSize", 12)
            //from 字体 大小
            itemStyle.fromSize = itemStyleJson.optInt("fromSize", 12)
            //最大行数
            itemStyle.maxLines = itemStyleJson.optInt("maxLines", 4)
            //已读字体颜色
            itemStyle.readFontColor =
                    UZUtility.parseCssColor(itemStyleJson.optString("readFontColor", "#000000"))
        }

        //只有一张图样式
        val imgItemStyleJson = styleJson?.optJSONObject("imgItem")
        if (imgItemStyleJson != null) {
            // isNull is true both for a missing key and for an explicit JSON null, and either case
            // inherits the plain item's already parsed int unchanged.
            if (!imgItemStyleJson.isNull("activeBgColor")) {
                //背景选中颜色
                imgItemStyle.activeBgColor = UZUtility.parseCssColor(imgItemStyleJson.optString("activeBgColor"))
            } else {
                imgItemStyle.activeBgColor = itemStyle.activeBgColor
            }

            if (!imgItemStyleJson.isNull("bgColor")) {
                //背景颜色
                imgItemStyle.bgColor = UZUtility.parseCssColor(imgItemStyleJson.optString("bgColor"))
            } else {
                imgItemStyle.bgColor = itemStyle.bgColor
            }

            //item 最小高度
            imgItemStyle.minHeight = imgItemStyleJson.optInt("minHeight", itemStyle.minHeight)
            //标题字体大小
            imgItemStyle.titleSize = imgItemStyleJson.optInt("titleSize", itemStyle.titleSize)

            if (!imgItemStyleJson.isNull("titleColor")) {
                //标题字体颜色
                imgItemStyle.titleColor =
                        UZUtility.parseCssColor(imgItemStyleJson.optString("titleColor"))
            } else {
                imgItemStyle.titleColor = itemStyle.titleColor
            }

            if (!imgItemStyleJson.isNull("timeColor")) {
                //时间颜色
                imgItemStyle.timeColor =
                        UZUtility.parseCssColor(imgItemStyleJson.optString("timeColor"))
            } else {
                imgItemStyle.timeColor = itemStyle.timeColor
            }

            if (!imgItemStyleJson.isNull("fromColor")) {
                //from 颜色
                imgItemStyle.fromColor =
                        UZUtility.parseCssColor(imgItemStyleJson.optString("fromColor"))
            } else {
                imgItemStyle.fromColor = itemStyle.fromColor
            }

            //时间字体大小
            imgItemStyle.timeSize = imgItemStyleJson.optInt("timeSize", itemStyle.timeSize)
            //from 字体 大小
            imgItemStyle.fromSize = imgItemStyleJson.optInt("fromSize", itemStyle.fromSize)

            //最大行数
            imgItemStyle.maxLines = imgItemStyleJson.optInt("maxLines", itemStyle.maxLines)

            //imgWidth
            imgItemStyle.imgWidth = imgItemStyleJson.optInt("imgWidth", 40)
            //imgHeight
            imgItemStyle.imgHeight = imgItemStyleJson.optInt("imgHeight", 40)
            //imgCorner
            imgItemStyle.imgCorner = imgItemStyleJson.optInt("imgCorner", 4)
            //placeholderImg
            imgItemStyle.placeholderImg = imgItemStyleJson.optString("placeholderImg", "")

            // The read-state color follows the same rule: it is inherited from itemStyle when
            // missing or null.
            if (!imgItemStyleJson.isNull("readFontColor")) {
                imgItemStyle.readFontColor =
                        UZUtility.parseCssColor(imgItemStyleJson.optString("readFontColor"))
            } else {
                imgItemStyle.readFontColor = itemStyle.readFontColor
            }
        }


        //多张图样式
        val imgsItemStyleJson = styleJson?.optJSONObject("imgsItem")
        // Mirrors the imgItem block key for key, inheriting from itemStyle rather than
        // imgItemStyle, and adds imgsMargin.
        if (imgsItemStyleJson != null) {
            if (!imgsItemStyleJson.isNull("activeBgColor")) {
                //背景选中颜色
                imgsItemStyle.activeBgColor = UZUtility.parseCssColor(imgsItemStyleJson.optString("activeBgColor"))
            } else {
                imgsItemStyle.activeBgColor = itemStyle.activeBgColor
            }

            if (!imgsItemStyleJson.isNull("bgColor")) {
                //背景颜色
                imgsItemStyle.bgColor = UZUtility.parseCssColor(imgsItemStyleJson.optString("bgColor"))
            } else {
                imgsItemStyle.bgColor = itemStyle.bgColor
            }

            //item 最小高度
            imgsItemStyle.minHeight = imgsItemStyleJson.optInt("minHeight", itemStyle.minHeight)
            //标题字体大小
            imgsItemStyle.titleSize = imgsItemStyleJson.optInt("titleSize", itemStyle.titleSize)

            if (!imgsItemStyleJson.isNull("titleColor")) {
                //标题字体颜色
                imgsItemStyle.titleColor =
                        UZUtility.parseCssColor(imgsItemStyleJson.optString("titleColor"))
            } else {
                imgsItemStyle.titleColor = itemStyle.titleColor
            }

            if (!imgsItemStyleJson.isNull("timeColor")) {
                //时间颜色
                imgsItemStyle.timeColor =
                        UZUtility.parseCssColor(imgsItemStyleJson.optString("timeColor"))
            } else {
                imgsItemStyle.timeColor = itemStyle.timeColor
            }

            if (!imgsItemStyleJson.isNull("fromColor")) {
                //from 颜色
                imgsItemStyle.fromColor =
                        UZUtility.parseCssColor(imgsItemStyleJson.optString("fromColor"))
            } else {
                imgsItemStyle.fromColor = itemStyle.fromColor
            }

            //时间字体大小
            imgsItemStyle.timeSize = imgsItemStyleJson.optInt("timeSize", itemStyle.timeSize)
            //from 字体 大小
            imgsItemStyle.fromSize = imgsItemStyleJson.optInt("fromSize", itemStyle.fromSize)
            //最大行数
            imgsItemStyle.maxLines = imgsItemStyleJson.optInt("maxLines", itemStyle.maxLines)
            //imgWidth
            imgsItemStyle.imgWidth = imgsItemStyleJson.optInt("imgWidth", 40)
            //imgHeight
            imgsItemStyle.imgHeight = imgsItemStyleJson.optInt("imgHeight", 40)
            //imgCorner
            imgsItemStyle.imgCorner = imgsItemStyleJson.optInt("imgCorner", 4)
            //placeholderImg
            imgsItemStyle.placeholderImg = imgsItemStyleJson.optString("placeholderImg", "")

            // Only the multi-image style has this spacing value, which defaults to 4 when the key
            // is missing.
            imgsItemStyle.imgsMargin = imgsItemStyleJson.optInt("imgsMargin", 4)

            if (!imgsItemStyleJson.isNull("readFontColor")) {
                imgsItemStyle.readFontColor =
                        UZUtility.parseCssColor(imgsItemStyleJson.optString("readFontColor"))
            } else {
                imgsItemStyle.readFontColor = itemStyle.readFontColor
            }
        }
    }


    /**
     * Creates one ItemData per element of json's data array, in order; a null json or a missing
     * array leaves an empty list. optJSONObject returns null for an element that is not an object,
     * and passing that null to ItemData's non-null parameter makes this call throw.
     */
    fun initData(json: JSONObject?) {
        datas = ArrayList()
        val jsonArray = json?.optJSONArray("data")
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val jsonItem = jsonArray.optJSONObject(i)
                datas.add(ItemData(jsonItem))
            }
        }
    }
}
