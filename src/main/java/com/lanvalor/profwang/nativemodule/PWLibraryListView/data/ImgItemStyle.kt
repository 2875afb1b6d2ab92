/*
 * Extends the row style with image size, corner and placeholder fields.
 */
package com.lanvalor.profwang.nativemodule.PWLibraryListView.data

open class ImgItemStyle : ItemStyle() {
    var imgWidth: Int = 0
    var imgHeight: Int = 0
    var imgCorner: Int = 0
    var placeholderImg: String = ""
}
